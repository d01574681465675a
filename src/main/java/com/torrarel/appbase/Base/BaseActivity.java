/*
 * Base Android activity that opens other activities by class, tracks a static current activity
 * plus a per-instance link to the one current before it, and holds back dialog show and dismiss
 * requests while it is paused. onCreate links to the current activity and then takes its place,
 * and onResume takes the place again and carries out queued dialog requests. onDestroy gives up
 * the static slot only if this activity still holds it. The isRunning flag, set in onResume and
 * cleared in onPause, decides whether a dialog request acts now or waits.
 */
package com.torrarel.appbase.Base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {


    //Function to be used everywhere to open activity

    public void OpenActivity(Class<? extends Activity> cls)
    {
            Intent intent=new Intent(this,cls);
            startActivity(intent);
    }
    /**
     * Each pair becomes a string extra, first value as key; a repeated key keeps the later value
     * because putExtra overwrites, and an empty list opens the activity with no extras.
     */
    public void OpenActivity(Class<? extends Activity> cls, ArrayList<android.util.Pair<String,String >> extras)
    {
        Intent intent=new Intent(this,cls);
        for(Pair<String,String> item : extras)
        {
            intent.putExtra(item.first,item.second);
        }
        startActivity(intent);
    }


    //Locating Current and last actvity

    public static BaseActivity currentActivty;
    /**
     * Stays null for the first BaseActivity created, since nothing was current yet.
     */
    public BaseActivity previousActivity;


    private ArrayList<DialogFragment> openDialogs=new ArrayList<DialogFragment>();
    private ArrayList<DialogFragment> closeDialogs=new ArrayList<DialogFragment>();

    private boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        try {
            if(currentActivty!=null)
            {
                previousActivity=currentActivty;
            }
        }
        catch (Exception ex)
        {

        }

        currentActivty=this;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed activity is no longer current, so the static field lets go of it.
        if(currentActivty==this)
            currentActivty=null;
    }

    /**
     * Does nothing when no activity was current at creation.
     */
    public void FinishPreviousActivity()
        {
        if(previousActivity==null ) return;
        previousActivity.finish();
        }

    /**
     * Shows at once only between onResume and onPause, with an empty tag; otherwise the dialog
     * waits for the next onResume.
     */
    public void EnqueueDialog(final DialogFragment dialog)
    {
        if(isRunning)
        {
            dialog.show(getSupportFragmentManager(),"");
        }
        else{
            openDialogs.add(dialog);
        }
    }
    public void EnqueueDismissDialog(final DialogFragment dialog)
    {
        if(isRunning)
        {
            dialog.dismiss();
        }
        else{
            closeDialogs.add(dialog);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        isRunning=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An activity coming back to the front, for example after one opened on top of it closes,
        // takes the static slot again.
        currentActivty=this;
        isRunning=true;

        if(openDialogs!=null) {
            // Queued dialogs are shown in the order they were enqueued.
            for (int i = 0; i < openDialogs.size(); i++) {
                DialogFragment dialog = openDialogs.get(i);
                dialog.show(getSupportFragmentManager(),"");
                openDialogs.remove(dialog);
                // the next item has shifted into this index
                i--;
            }
        }
        if(closeDialogs!=null)
        {
            // Queued dismissals run only after all queued shows.
            for(int i=0;i<closeDialogs.size();i++)
            {
                DialogFragment dialog=closeDialogs.get(i);
                dialog.dismiss();
                closeDialogs.remove(dialog);
                // the next item has shifted into this index
                i--;
            }
        }

    }
}
