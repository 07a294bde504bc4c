/*
 * Dialog button handler that puts its stored text on the system clipboard, reaching the clipboard
 * service through the activity it holds.
 */
package cn.cyroto.bladepoint.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

final class CopyClickListener implements DialogInterface.OnClickListener {
   final MainActivity activity;
   final String text;
   CopyClickListener(MainActivity activity, String text) {
      this.activity = activity;
      this.text = text;
   }
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The dialog and which arguments are ignored, so every button given this listener copies the
      // same text.
      ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
      cm.setText(text);
   }
}
