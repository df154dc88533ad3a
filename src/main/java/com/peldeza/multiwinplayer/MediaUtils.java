/*
 * Static helpers for the player screens. One shows a dialog with the network-check message, built
 * with a SettingsOpenCallback and a FinishOnDismissListener. The others check for an active
 * connected network and decide from a file name's extension whether it is video. A public array
 * also holds sample rtsp and rtmp stream addresses.
 */
package com.peldeza.multiwinplayer;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.afollestad.materialdialogs.d;

public final class MediaUtils
{
    /**
     * Public and not final, so any code can read or reassign this array.
     */
    public static String[] sampleUrls = new String[] {
            "rtsp://wowzaec2demo.streamlock.net/vod/mp4:BigBuckBunny_115k.mov",
            "rtsp://mm2.pcslab.com/mm/7h800.mp4", "rtsp://dmzosx001.dpa.act.gov.au/medium",
            "rtmp://184.72.239.149/vod/BigBuckBunny_115k.mov" };

    public static void showNetworkDialog(final Activity activity)
    {
        final com.afollestad.materialdialogs.h builder = new com.afollestad.materialdialogs.h(activity)
                .a(R.string.app_name).b(R.layout.dialog_msgbody);
        final d dialog = builder.a(activity.getString(R.string.network_setting).toUpperCase())
                .b(activity.getString(android.R.string.cancel).toUpperCase())
                .a(new SettingsOpenCallback(activity)).f();
        ((TextView) dialog.b().findViewById(R.id.dialog_msg)).setText(R.string.network_check);
        dialog.setOnDismissListener(new FinishOnDismissListener(activity));
        dialog.show();
    }

    public static boolean isNetworkConnected(final Context context)
    {
        // getActiveNetworkInfo returns null when no network is active, which counts here as not
        // connected.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isVideoType(final String file)
    {
        String mime = null;
        if (file != null)
        {
            // Requiring idx > 0 skips names with no dot and names whose only dot is at the start,
            // so ".mp4" is not checked, while "movie.MKV" is looked up as "mkv".
            final int idx = file.lastIndexOf(".");
            if (idx > 0)
            {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        file.substring(idx + 1).toLowerCase());
                if (mime != null)
                {
                    mime = mime.toLowerCase();
                }
            }
        }
        // Every call is logged at verbose level, including calls with a null name.
        Log.v("Utils", "isVideoType: " + file);
        // A type passes if it starts with "video", such as video/mp4 for "clip.MP4", or is exactly
        // application/x-flash-video; an unknown extension gives a null type and false.
        return mime != null && (mime.indexOf("video") == 0 || mime.equals("application/x-flash-video"));
    }

}
