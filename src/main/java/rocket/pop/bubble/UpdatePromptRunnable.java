/*
 * Shows an "Update" dialog with a centered message and two buttons. Update opens the stored link
 * with an ACTION_VIEW intent, and Skip only closes the dialog. Showing the dialog and each button
 * press are logged through BubbleActivity._activity.SendTracker. It builds views, so it must run
 * on the UI thread.
 */
package rocket.pop.bubble;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

class UpdatePromptRunnable implements Runnable {
    private final String message;
    private final String link;

    UpdatePromptRunnable(String message, String link) {
        this.message = message;
        this.link = link;
    }

    @Override
    public void run() {
        BubbleActivity._activity.SendTracker("Update dialog poped");
        AlertDialog.Builder dialog = new AlertDialog.Builder(BubbleActivity._activity);
        dialog.setTitle("Update");
        // A TextView replaces setMessage so the text can be centered horizontally.
        TextView myMsg = new TextView(BubbleActivity._activity);
        myMsg.setText(message);
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setView(myMsg);
        dialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                BubbleActivity._activity.SendTracker("Update clicked");
                // If no installed app handles the parsed link, startActivity throws
                // ActivityNotFoundException.
                BubbleActivity._activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
        dialog.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                BubbleActivity._activity.SendTracker("Skip clicked");
            }
        });
        dialog.show();

    }
}
