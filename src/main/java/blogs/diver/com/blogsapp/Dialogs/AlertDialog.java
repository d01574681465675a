/*
 * Shows a dialog whose text comes from the public message field, with a single button that
 * dismisses it.
 */
package blogs.diver.com.blogsapp.Dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import blogs.diver.com.blogsapp.R;

public class AlertDialog extends DialogFragment {


    /**
     * Read only once, when onCreateView inflates the layout. The caller must set it before the
     * dialog is shown, because later changes do not update the displayed text.
     */
    public String message ="";


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);

        TextView msg = view.findViewById(R.id.alert_msg);
        msg.setText(message);

        Button cancel = view.findViewById(R.id.alert_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
