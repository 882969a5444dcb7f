/*
 * Sets the given text on the update fragment's button when run, usually after being posted to a UI
 * thread.
 */
package update.ui;

import com.tencent.temm.updatemodel.version.view.UpdateFragment;

public class ButtonTextRunnable implements Runnable{
    public final UpdateFragment fragment;
    public final String text;
    public ButtonTextRunnable(UpdateFragment fragment, String text){
        this.fragment = fragment;
        this.text = text;
    }
    @Override
    public void run() {
        fragment.binding.updateButton.setButtonText(this.text);
    }
}
