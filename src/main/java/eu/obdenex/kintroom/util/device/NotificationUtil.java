/*
 * Builds AlertDialogs from a message and button texts but does not show them, so callers must call
 * show(). The first overload has only a positive button, and the second adds a negative one. With
 * isCancelable false, Back and taps outside do not close the dialog, so pressing a button is the
 * only way out.
 */
package eu.obdenex.kintroom.util.device;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class NotificationUtil {
    public static AlertDialog createAlert(String message, String positiveListenerButtonText, DialogInterface.OnClickListener listener, Context context, boolean isCancelable) {

        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveListenerButtonText, listener)
                .setCancelable(isCancelable).create();

    }

    public static AlertDialog createAlert(String message, String positiveListenerButtonText, DialogInterface.OnClickListener positiveButtonListener, String negativeButtonText, DialogInterface.OnClickListener negativeButtonListener, Context context, boolean isCancelable) {

        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveListenerButtonText, positiveButtonListener)
                .setNegativeButton(negativeButtonText, negativeButtonListener)
                .setCancelable(isCancelable).create();

    }

}
