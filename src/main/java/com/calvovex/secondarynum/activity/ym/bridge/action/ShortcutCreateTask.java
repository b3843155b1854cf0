/*
 * Runnable that adds a prepared ShortcutInfo through the ShortcutManager instance for its Context.
 * CreateShortcutAction builds it and queues it on the UI thread.
 */
package com.calvovex.secondarynum.activity.ym.bridge.action;

import android.content.Context;

import com.calvovex.secondarynum.activity.ym.packagestatus.ShortcutManager;
import com.calvovex.secondarynum.activity.ym.browser.jsbridge.shortcut.model.ShortcutInfo;

class ShortcutCreateTask implements Runnable {
    final CreateShortcutAction action;
    final Context context;
    final ShortcutInfo shortcut;

    ShortcutCreateTask(CreateShortcutAction createShortcutAction, Context context, ShortcutInfo shortcutInfo) {
        this.action = createShortcutAction;
        this.context = context;
        this.shortcut = shortcutInfo;
    }

    @Override
    public void run() {
        // Any Throwable from the manager is swallowed, so the action that queued the task never
        // learns whether the shortcut was added.
        try {
            ShortcutManager.getInstance(this.context).addShortcut(this.shortcut);
        } catch (Throwable ignored) {
        }
    }
}
