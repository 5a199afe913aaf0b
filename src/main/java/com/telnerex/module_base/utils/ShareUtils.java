package com.telnerex.module_base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing to WeChat (chat = scene 1, moments = scene 2) through the WeChat SDK, and picture
 * compression for uploads.
 */
public class ShareUtils {

    /** The WeChat app id (the same placeholder as the app's other WeChat calls). */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    /** Original id of the mini program the store pages are shared as. */
    private static final String MINI_PROGRAM_ID = "gh_mini_program_placeholder";

    /** Default title and description of a shared web page (the texts the ad page falls back to). */
    public static String shareTitle = "EVCARD分时租车，共享出行";
    public static String shareContent = "更多精彩活动请关注官方公众号~";

    private static IWXAPI api;

    public static void init(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    private static IWXAPI api(Context context) {
        if (api == null) {
            init(context);
        }
        return api;
    }

    private static int scene(int type) {
        return type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }

    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 120, Math.max(1, 120 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    private static boolean send(Context context, WXMediaMessage message, String kind, int type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = scene(type);
        return api(context).sendReq(req);
    }

    /** Shares a web page; type 1 chat, 2 moments. */
    public static boolean shareWxWeb(Context context, String title, String description, String url, int type, int from) {
        return shareWxWeb(context, title, description, url, type, from, null);
    }

    public static boolean shareWxWeb(Context context, String title, String description, String url, int type, int from, String iconUrl) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(web);
        message.title = title;
        message.description = description;
        return send(context, message, "webpage", type);
    }

    /** Shares a picture file; type 1 chat, 2 moments; bitmap gives the thumbnail. */
    public static boolean shareWxPic(Context context, File file, int type, Bitmap bitmap) {
        WXImageObject image = new WXImageObject();
        if (file != null) {
            image.imagePath = file.getAbsolutePath();
        } else if (bitmap != null) {
            image = new WXImageObject(bitmap);
        }
        WXMediaMessage message = new WXMediaMessage(image);
        message.thumbData = thumb(bitmap);
        return send(context, message, "img", type);
    }

    /** Shares a page of the mini program (path with its query) to a chat. */
    public static boolean sharedToSmallWx(Context context, String path, String title) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = ApiUtils.getShortRentUrl(context);
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        mini.userName = MINI_PROGRAM_ID;
        mini.path = path;
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = title;
        return send(context, message, "miniProgram", 1);
    }

    /**
     * Writes the picture at srcPath, shrunk to at most maxKb kilobytes (quality first, then size),
     * as a JPEG to dstPath and returns that file (null when the picture cannot be read).
     */
    public static File compressBitmap(String srcPath, long maxKb, String dstPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        while (out.size() / 1024 > maxKb && bitmap.getWidth() > 200) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(dstPath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
