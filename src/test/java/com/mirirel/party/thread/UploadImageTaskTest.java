/*
 * Runs Robolectric checks against the Fixture stub servers. It covers how PicUtil compresses
 * pictures, how UploadImageTask reports a missing file, and how QiniuUploadFileManager reacts to
 * the upload-token answers, both logged out and logged in.
 */
package com.mirirel.party.thread;

import android.graphics.BitmapFactory;

import com.mirirel.party.upload.QiniuUploadFileManager;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.utils.FileUtil;
import com.mirirel.party.utils.PicUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import device.DeviceApplication;
import device.Phone;
import stubserver.Fixture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadImageTaskTest {

    /**
     * The stub servers start once for the whole class, before any test.
     */
    @BeforeClass
    public static void servers() {
        Fixture.servers();
    }

    /** What the upload callback was told: "ok URL KEY" or "fail TYPE MESSAGE". */
    private static class Result implements UploadFileCallback {
        String told;

        @Override
        public void onUploadFail(int type, String message) {
            told = "fail " + type + " " + message;
        }

        @Override
        public void onUploadOk(String url, String key) {
            told = "ok " + url + " " + key;
        }

        /**
         * Polls up to 100 times at 50 ms, about 5 s in all, and returns null if the callback never
         * fired.
         */
        String await(Phone phone) {
            for (int i = 0; i < 100 && told == null; i++) {
                phone.waitMs(50);
            }
            return told;
        }
    }

    /** Under 100 KB a picture goes as it is; a bigger one becomes a JPEG fitted to 1200 px of at most ~300 KB; a picture deleted meanwhile fails. */
    @Test
    public void compressesBigPictures() throws Exception {
        String small = Fixture.photo(100, 80, 0x2020d0);
        // A small picture comes back byte for byte as the file holds it.
        assertArrayEquals(FileUtil.getFileContent(small), new PicUtil().compressBitmap(small));

        byte[] jpeg = new PicUtil().compressBitmap(Fixture.photo(1600, 1200, -1));
        assertTrue(new File(Fixture.photo(1600, 1200, -1)).length() > 100 * 1024);
        // Integer division, so for example 307,199 bytes counts as 299 KB against IMAGE_SIZE.
        assertTrue(jpeg.length / 1024 <= PicUtil.IMAGE_SIZE);
        // The second byte of a JPEG is 0xD8, from its FF D8 start-of-image marker.
        assertEquals(0xd8, jpeg[1] & 0xff);
        assertEquals(1200, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());

        File gone = new File(Fixture.photo(100, 80, 0x2020d0));
        // The path stays valid while the file is gone, so compressBitmap and the task both meet a
        // missing file.
        gone.delete();
        assertNull(new PicUtil().compressBitmap(gone.getPath()));
        Result result = new Result();
        // run() is called directly on this thread, so the callback has fired before the assertion,
        // with no await.
        new UploadImageTask(gone.getPath(), RuntimeEnvironment.getApplication(), result).run();
        assertEquals("fail -1 没有获取到数据", result.told);
    }

    /** The token's answers: refused while logged out, a new file uploaded, the same file again not uploaded but named by URL. */
    @Test
    public void followsTheUploadTokenAnswers() throws Exception {
        byte[] data = FileUtil.getFileContent(Fixture.photo(90, 90, 0x20d020));
        Result refused = new Result();
        QiniuUploadFileManager.getInstance().uploadFile(data, refused);
        // A fresh Phone is used only for waiting, since no one is logged in yet.
        assertEquals("fail 2 token error", refused.await(new Phone()));

        Phone phone = Fixture.loginAs(Fixture.register(2, "小美"));
        Result first = new Result();
        QiniuUploadFileManager.getInstance().uploadFile(data, first);
        String[] uploaded = first.await(phone).split(" ");
        assertEquals("ok", uploaded[0]);
        // The URL points at the stub server's /files/ path, so it can be fetched back below.
        assertTrue(uploaded[1].startsWith(Fixture.servers().httpUrl() + "/files/"));
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        try (InputStream in = new URL(uploaded[1]).openStream()) {
            // Reads byte by byte to check that the stored file equals what was sent.
            for (int b; (b = in.read()) >= 0; ) {
                stored.write(b);
            }
        }
        assertArrayEquals(data, stored.toByteArray());
        Result again = new Result();
        QiniuUploadFileManager.getInstance().uploadFile(data, again);
        // Resending the same bytes gives the same URL and an empty key, hence the trailing space.
        assertEquals("ok " + uploaded[1] + " ", again.await(phone));
    }
}
