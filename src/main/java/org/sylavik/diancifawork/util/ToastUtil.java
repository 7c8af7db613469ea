/*
 * Shows toasts through a custom item_toast layout placed at the bottom centre, using either a
 * passed Context or App.getContext(). mackToastLONG instead uses the platform's default toast
 * view.
 */
package org.sylavik.diancifawork.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.sylavik.diancifawork.App;
import org.sylavik.diancifawork.R;

public class ToastUtil {
    /** 显示时长短*/
    public static void mackToastSHORT(String msg){
        mackToast(msg, Toast.LENGTH_SHORT);
    }
    /** 显示时长短*/
    public static void mackToastSHORT(String msg, Context context){
        initMake(context,msg, Toast.LENGTH_SHORT);
    }
    /** 显示时长长*/
    public static void mackToastLONG(String msg){
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void mackToast(String msg,int duration){
        initMake(App.getContext(),msg,duration);
    }

    //自定义 toast view
    private static void initMake(Context context,String msg,int duration){
        // Inflating with a null parent means the layout parameters on the layout's root are
        // ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_toast,null);
        TextView tv = view.findViewById(R.id.item_toast_tv);
        tv.setText(msg);
        Toast toast = new Toast(context);
        // The y offset of 180 is in pixels, measured up from the bottom edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 180);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }
}
