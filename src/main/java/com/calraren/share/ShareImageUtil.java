/*
 * Turns an optional image URL into a saved thumbnail file and reports its path to a listener.
 * downloadWebIcon stores the context, listener and URL in the single shared instance. An empty URL
 * makes it write the launcher icon straight away; otherwise it reuses a readable file already
 * saved for that URL, or downloads the image on a new thread. The thread posts the outcome to a
 * Handler, which calls finish or error on the thread that made the request. Images are shrunk by
 * compressImage toward 32 KB of JPEG data before being written as PNG. Every call shares the
 * context, listener, imageUrl and fileName fields, so a later call replaces the values that a
 * pending download still reads.
 */
package com.calraren.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

public class ShareImageUtil {
    public static final String TAG = "ShareImageUtil";
    /**
     * Created lazily by getInstance and kept for the life of the process, so the fields below
     * carry over from call to call.
     */
    private static ShareImageUtil instance = null;
    private Context context;
    private DownloadLister onDownloadLister;
    private String imageUrl;
    private String fileName;
    /**
     * Directory on external storage that holds every file written here; both iconImage and
     * saveBitmap create it on demand.
     */
    private final String rootFileName = Environment
            .getExternalStorageDirectory().toString() + "/jky/100赞/";
    private final String iconFileName = rootFileName + "icon" + R.string.app_name + ".png";
    private ArrayList<String> files = new ArrayList<String>();

    /**
     * Checks instance once without the lock and again inside the class lock before creating it.
     */
    public static ShareImageUtil getInstance() {
        if (instance == null) {
            synchronized (ShareImageUtil.class) {
                if (instance == null) {
                    instance = new ShareImageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null URL also takes the launcher icon path.
     * Both paths report synchronously when no download is needed, so the listener may be called
     * before this method returns.
     */
    public void downloadWebIcon(Context context, String images,
            DownloadLister onDownloadLister) {
        this.context = context;
        this.onDownloadLister = onDownloadLister;
        this.imageUrl = images;
        if (TextUtils.isEmpty(imageUrl)) {
            iconImage();
        } else {
            downloadIconImage();
        }

    }

    /**
     * Runs on the calling thread and always saves under iconFileName, overwriting any earlier icon
     * file. context must already be set, because compressImage and the resource decode both read
     * it.
     */
    private void iconImage() {
        fileName = iconFileName;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);

        File file = new File(rootFileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        File imagefile = new File(fileName);
        if (!imagefile.exists()) {
            try {
                // If the empty file cannot be created, error is reported and nothing is written.
                imagefile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                onDownloadLister.error();
                return;
            }
        }
        try {
            bitmap = compressImage(bitmap, 32);

            try (FileOutputStream fos = new FileOutputStream(imagefile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            onDownloadLister.finish(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            onDownloadLister.error();
        }
    }

    private void downloadIconImage() {

        // Each distinct URL maps to its own file name, which makes the saved file act as a cache
        // for later calls with the same URL.
        fileName = rootFileName + urlToFileName(imageUrl);

        // A file that exists and decodes is reused with no network access, and finish is called
        // synchronously.
        if (imageIsExists(fileName)) {
            onDownloadLister.finish(fileName);
        } else {
            // The no-argument Handler binds to the Looper of the thread calling downloadWebIcon,
            // so that thread needs one. What 0 means is finish and 1 means error. The callbacks
            // read fileName when the message arrives, not when it was sent.
            final Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case 0:

                        onDownloadLister.finish(fileName);
                        break;
                    case 1:

                        onDownloadLister.error();
                        break;

                    }
                }

            };
            new Thread(new Runnable() {

                @Override
                public void run() {

                    // getBitmap returns null on a network or decode failure; compressImage then
                    // substitutes the launcher icon, saved under the icon's name so that the next
                    // call downloads the URL again, and finish() is reported.
                    Bitmap bitmap = getBitmap(imageUrl);
                    if (bitmap == null) {
                        fileName = iconFileName;
                    }
                    // 压缩并保存图片
                    bitmap = compressImage(bitmap, 32);
                    // A failed save sends message 1, so the listener gets error instead of a path.
                    boolean isSave = saveBitmap(fileName, bitmap);
                    // 发送消息
                    if (isSave)
                        mHandler.sendEmptyMessage(0);
                    else
                        mHandler.sendEmptyMessage(1);
                }
            }).start();
        }

    }

    /**
     * Decodes only the image bounds, which is enough to tell whether the file holds a readable
     * image. An outWidth or outHeight of -1 means the decode failed, so a partial or corrupt file
     * is deleted and treated as absent, and it is downloaded again. Any exception also counts as
     * absent.
     */
    private boolean imageIsExists(String filePath) {
        try {
            File f = new File(filePath);
            if (f.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);

                if (options.mCancel || options.outWidth == -1
                        || options.outHeight == -1) {
                    f.delete();
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private String urlToFileName(String imageUrl) {

        // Keeps the text after the last slash, or the whole URL when there is none, since
        // lastIndexOf returns -1, behind a UUID of the whole URL, so that the same file name in
        // another directory gets its own file. Any query string stays in the name.
        int idx = imageUrl.lastIndexOf("/");
        String fileName = imageUrl.substring(idx + 1);
        return "icon" + UUID.nameUUIDFromBytes(imageUrl.getBytes()) + fileName;

    }
    private String urlToFileImageName(String imageUrl) {
        
        int idx = imageUrl.lastIndexOf("/");
        String fileName = imageUrl.substring(idx + 1);
        return fileName;
        
    }
    /**
     * size is in kilobytes. JPEG byte count grows roughly with pixel area, so each side is scaled
     * by the square root of the ratio of target to actual bytes. For example, size 32 gives 32768
     * bytes; a first encoding of 131072 bytes gives a ratio of 0.25 and a zoom of 0.5, which
     * halves width and height. An 8192-byte encoding gives a zoom of 2, so small images are
     * enlarged. A null image returns the launcher icon without any scaling.
     */
    private Bitmap compressImage(Bitmap image, int size) {

        Bitmap newBitmap = null;
        
        if (image == null) {
            newBitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG/* 此处可根据实际需求设置格式 */, 85, baos);

            float zoom = (float) Math.sqrt(size * 1024
                    / (float) baos.toByteArray().length); // 获取缩放比例

            Matrix matrix = new Matrix();
            matrix.setScale(zoom, zoom);
            
            newBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
                    image.getHeight(), matrix, true);
            // The stream is cleared before each re-encode, so its length measures only the newest
            // encoding.
            baos.reset();

            newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos); // 重新压缩
            // If the first estimate still overshoots, each pass scales both sides by 0.9, which
            // removes about 19% of the pixels, until the JPEG fits within size * 1024 bytes.
            while (baos.toByteArray().length > size * 1024) {
                matrix.setScale(0.9f, 0.9f);
                newBitmap = Bitmap.createBitmap(newBitmap, 0, 0,
                        newBitmap.getWidth(), newBitmap.getHeight(), matrix,
                        true);
                baos.reset();

                newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos); // 重新压缩
            }

        }
        return newBitmap;
    }

    /**
     * dirPath is the full path of the target file. Any old file at that path is deleted first. The
     * method returns true only when the stream opens and the write and flush throw nothing.
     */
    private boolean saveBitmap(String dirPath, Bitmap bm) {
        File file = new File(rootFileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(dirPath);
        if (f.exists()) {
            f.delete();

        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();

            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs on the download thread. A malformed URL or a network failure throws an IOException
     * subclass, and that is caught and yields null. decodeStream also returns null for data it
     * cannot decode.
     */
    private Bitmap getBitmap(String urlpath) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * finish receives the path of the saved image, and error reports that no file could be
     * produced.
     */
    public interface DownloadLister {
        public void finish(String path);

        public void error();
    }

    public interface DownLoadFinishListener {

        public void finish(ArrayList<String> files);

        public void onDownload(int bit);

        public void onError();

    }

}
