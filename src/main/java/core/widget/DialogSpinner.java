/*
 * A TextView that opens an AlertDialog for choosing one item or several items. The listener,
 * button text and cancel setters store values that setSpinner reads when it builds the dialog
 * builder, so they must be called before setSpinner. Choosing a setSpinner overload picks the mode
 * through Init, which installs the click handler that opens the dialog. The dialog edits a pending
 * selection: tempItem for one item, tempChecked for several. Only the positive button copies it
 * into currentItem or checkedItems.
 */
package core.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import core.lang.Event;
import core.lang.EventArgs;
import core.lang.EventHandler;
import core.linq.Enumerable;

import java.util.ArrayList;
import java.util.List;

public class DialogSpinner extends TextView {
    String[] items;
    AlertDialog.Builder builder;
    /**
     * The committed multi-choice indexes. This list is replaced, not changed in place, whenever
     * the positive button is pressed.
     */
    List<Integer> checkedItems;
    /**
     * The working check state of the multi-choice dialog while it is open. It has one entry per
     * item.
     */
    boolean[] tempChecked;
    /**
     * The committed single-choice index, or -1 for no choice.
     */
    int currentItem;
    /**
     * The single-choice index picked in the open dialog. It is committed only by the positive
     * button.
     */
    int tempItem;
    String okText;
    DialogInterface.OnClickListener okListener;
    String negativeText;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnCancelListener cancellistener;

    public static String EVENT_MULTI_CHOICE = "EVENT_MULTI_CHOICE";

    public DialogSpinner(Context context) {
        super(context);
    }

    public DialogSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This handler runs when the positive button is pressed in multi-choice mode. Handlers
     * accumulate and are never removed here.
     */
    public DialogSpinner setOkListener(String okText, EventHandler<MultiChoiceEventArgs> handler) {
        this.okText = okText;
        multiChoiseOkEvent.addHandler(handler);
        return this;
    }


    /**
     * This listener is called only in single-choice mode, with the committed index passed as
     * which.
     */
    public DialogSpinner setOkListener(String okText, DialogInterface.OnClickListener listener) {
        this.okText = okText;
        this.okListener = listener;
        return this;
    }

    public DialogSpinner setNegativeListener(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }

    public DialogSpinner setCancelListener(DialogInterface.OnCancelListener clistener) {
        this.cancellistener = clistener;
        return this;
    }


    /**
     * Installs the click listener that opens the dialog. Each click sets the items on the shared
     * builder again and shows a new dialog from it.
     */
    void Init(boolean isMultiChoice) {
        if (isMultiChoice) {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the check state from the committed indexes, so checks from an
                    // earlier cancelled dialog do not carry over.
                    copyCurrentItemsToCheckedItems();
                    builder.setMultiChoiceItems(items, tempChecked, new DialogInterface.OnMultiChoiceClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            tempChecked[which] = isChecked;
                        }
                    }).show();
                }
            });
        } else {
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the pending index to the committed one, so a pick in a cancelled
                    // dialog is forgotten.
                    tempItem = currentItem;
                    builder.setSingleChoiceItems(items, currentItem, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tempItem = which;
                        }
                    }).show();
                }
            });
        }
    }

    public int getSelectedItem() {
        return this.currentItem;
    }

    public void setSpinner(String title, List<String> itemsList, int defaultItem) {
        setSpinner(title, itemsList.toArray(new String[itemsList.size()]), defaultItem);
    }

    public void setSpinner(String title, List<String> itemsList, String selectedItem) {
        String[] itemArray = itemsList.toArray(new String[itemsList.size()]);
        // Converts the selected text into its index in the array before delegating.
        setSpinner(title, itemArray, Enumerable.from(itemArray).indexOf(selectedItem));
    }

    public void setSpinner(String title, String[] items, String selectedItem) {
        setSpinner(title, items, Enumerable.from(items).indexOf(selectedItem));
    }

    /**
     * userFriendlySelection is an index into items, or -1 for no choice, which shows no text.
     */
    public void setSpinner(String title, String[] items, int userFriendlySelection) {
        this.Init(false);

        this.items = items;
        this.currentItem = userFriendlySelection;
        this.tempItem = currentItem;

        innerOnChange();

        // The builder captures okText, negativeText and cancellistener now, so setting them after
        // this call has no effect on the dialog.
        this.builder = new AlertDialog.Builder(this.getContext(), 96)
                .setTitle(title)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Commits the pending pick and updates the shown text before the listener
                        // runs, so the listener sees the new value through getSelectedItem.
                        currentItem = tempItem;
                        innerOnChange();
                        if (okListener != null) {
                            okListener.onClick(dialog, tempItem);
                        }
                    }
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (cancellistener != null) {
            builder.setOnCancelListener(cancellistener);
        }
    }


    /**
     * Maps the selected strings to their positions in itemsList. For example, items [a, b, c] with
     * selected [c, a] give [0, 2]. A duplicate entry in itemsList adds each of its positions.
     */
    public void setSpinner(String title, String selectedText, List<String> itemsList, List<String> selectedItems) {
        List<Integer> selectedIndexes = new ArrayList<Integer>();
        for (int i = 0; i < itemsList.size(); i++) {
            if (selectedItems.contains(itemsList.get(i)))
                selectedIndexes.add(i);
        }
        this.setSpinner(title, selectedText, itemsList.toArray(new String[itemsList.size()]), selectedIndexes);
    }

    public void setSpinner(String title, String selectedText, String[] items, List<Integer> checkedItems) {
        this.Init(true);

        this.items = items;
        // The shown text stays selectedText. This class does not change it after the positive
        // button.
        this.setText(selectedText);
        this.checkedItems = checkedItems;

        this.builder = new AlertDialog.Builder(this.getContext(), 96)
                .setTitle(title)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Commits the checks before firing the event, so handlers read the new
                        // indexes through getSelectedItems.
                        copyCheckItemsToCurrentItems();
                        multiChoiseOkEvent.fire(new MultiChoiceEventArgs(EVENT_MULTI_CHOICE, DialogSpinner.this));
                    }
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (cancellistener != null) {
            builder.setOnCancelListener(cancellistener);
        }
    }

    void copyCurrentItemsToCheckedItems() {
        // Allocated anew on each open with the current item count, so checks of a cancelled
        // dialog are dropped.
        tempChecked = new boolean[items.length];

        // Each committed index must be below items.length, or the array store throws.
        for (int selectedItem : checkedItems) {
            tempChecked[selectedItem] = true;
        }
    }

    /**
     * Does nothing if the dialog was never opened. For example, a check state of [true, false,
     * true] becomes the list [0, 2].
     */
    void copyCheckItemsToCurrentItems() {
        if (tempChecked == null)
            return;

        checkedItems = new ArrayList<Integer>();
        for (int i = 0; i < tempChecked.length; i++) {
            if (tempChecked[i])
                checkedItems.add(i);
        }
    }


    void innerOnChange() {
        // An index of -1 shows empty text instead of indexing items.
        this.setText(currentItem < 0 ? "" : items[currentItem]);
    }

    /**
     * This is an inner class, so getSelectedItems reads the spinner's checkedItems at call time
     * rather than at the time the event was created.
     */
    public class MultiChoiceEventArgs extends EventArgs {
        public MultiChoiceEventArgs(String eventName, Object sender) {
            super(eventName, sender);
        }

        public List<Integer> getSelectedItems() {
            return checkedItems;
        }
    }

    public Event<MultiChoiceEventArgs> multiChoiseOkEvent = new Event<MultiChoiceEventArgs>();
}
