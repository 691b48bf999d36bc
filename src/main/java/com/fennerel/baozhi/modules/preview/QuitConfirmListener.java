/*
 * Confirmation callback that pops the current fragment off the given navigation stack when the
 * user confirms; the test screen attaches it to its quit dialog.
 */
package com.fennerel.baozhi.modules.preview;

import com.fennerel.baozhi.modules.dialog.ConfirmDialog;

import me.listenzz.navigation.NavigationFragment;

final class QuitConfirmListener implements ConfirmDialog.ConfirmListener {

    private final NavigationFragment navigator;

    private QuitConfirmListener (NavigationFragment navigator) {
        this.navigator = navigator;
    }

    static ConfirmDialog.ConfirmListener of(NavigationFragment navigator) {
        return new QuitConfirmListener(navigator);
    }

    @Override
    public void onConfirm() {
        navigator.popFragment();
    }
}
