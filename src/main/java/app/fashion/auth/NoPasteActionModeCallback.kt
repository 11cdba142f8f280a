/*
 * An action-mode callback for text selection menus that keeps the mode open but removes the paste
 * item each time the menu is prepared.
 */
package app.fashion.auth

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class NoPasteActionModeCallback : ActionMode.Callback {
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = true

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        menu?.removeItem(android.R.id.paste)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) = Unit
}
