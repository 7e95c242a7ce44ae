/*
 * Base activity for a compact popup window. It goes fullscreen, inflates the dialog layout, sizes
 * the window to 410 dp wide and exposes the title, buttons and list through protected fields for
 * subclasses to fill. The close button and any touch on the transparent surround finish the
 * activity, while the gray panel swallows touches.
 */
package br.com.dalvelio.classicdrum;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DialogActivity extends Activity {

    protected Button buttonClose;
    protected Button buttonEdit;
    protected ListView listView;
    protected TextView textTitle;
    protected RelativeLayout transparentLayout;
    protected LinearLayout grayLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog);

        //Get the density
        float density = getResources().getDisplayMetrics().density;
        // Converts 410 dp to pixels: at density 2.0 this gives 820 px, and the height wraps the
        // content.
        float width = 410 * density;
        getWindow().setLayout((int)width, WindowManager.LayoutParams.WRAP_CONTENT);

        textTitle = (TextView)findViewById(R.id.textTitle);
        buttonClose = (Button)findViewById(R.id.buttonClose);
        buttonEdit = (Button)findViewById(R.id.buttonEdit);
        transparentLayout = (RelativeLayout)findViewById(R.id.transparentLayout);
        grayLayout = (LinearLayout)findViewById(R.id.grayLayout);
        listView = (ListView)findViewById(R.id.listView);

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        transparentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });

        grayLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch on the panel keeps it from reaching the transparent
                // layout's listener, so taps inside the dialog do not close it.
                return true;
            }
        });

    }


}
