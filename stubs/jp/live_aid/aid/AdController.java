// Stand-in for the AID SDK's AdController (not served here): it counts the attempts to show a dialog
// by type and asks the blocker; no dialog is drawn.
package jp.live_aid.aid;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AdController {
    public enum DialogType {
        ON_EXIT
    }

    public interface DialogBlocker {
        boolean shouldBlock(AdController controller, DialogType type);
    }

    private final Map<DialogType, Integer> attempts = new HashMap<DialogType, Integer>();
    private DialogBlocker blocker;
    private boolean shown = false;

    public AdController(String mediaCode, Activity activity) {
    }

    public void setDialogBlocker(DialogBlocker blocker) {
        this.blocker = blocker;
    }

    public int countAttemptsToShowDialogOfType(DialogType type) {
        Integer n = attempts.get(type);
        return n == null ? 0 : n;
    }

    public void showDialog(DialogType type) {
        attempts.put(type, countAttemptsToShowDialogOfType(type) + 1);
        shown = blocker == null || !blocker.shouldBlock(this, type);
    }

    public boolean isDialogShown() {
        return shown;
    }

    public void startPreloading() {
    }

    public void stopPreloading() {
    }
}
