/*
 * Drives the app the way a device would. serve() starts the API server and writes the test config
 * onto external storage. device() installs the phone's contacts, microphone, media lengths,
 * gallery and cameras. start() then launches the launcher activity, and settle() loops: it runs
 * the main looper's due tasks on an advancing clock, hands results of finished activities back to
 * their callers, gives surfaces to shown SurfaceViews, answers permission requests and launches
 * what the top activity started. perform() turns a steps string into taps, typing and waits,
 * settling after each. The stack, callers and surfaces fields carry state between these calls.
 */
package com.renvozo.shanliao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import server.ApiServer;


/**
 * The host's part of a start: Android would launch the manifest's Application and launcher; here Robolectric does,
 * then this follows each activity the app itself starts and prints the screen on top.
 * Run: mvn test -Dtest=StartRunner [-Dsteps="type:id=text;click:id;wait:ms"]
 * The Application is created lazily (at start()), after the test config naming the API server is on the device, as a
 * tester copies it onto a phone before starting the app; a test class that starts the app this way needs the same
 * LazyApplication annotation.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = {StartRunner.Services.class, StartRunner.DeviceCamera.class, DeviceRecorder.class, DeviceVideoView.class,
        DeviceMediaPlayer.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class StartRunner {

    /** As Android does, a bind to one of the app's services creates it and hands its onBind binder to the connection. */
    @Implements(Instrumentation.class)
    public static class Services extends ShadowInstrumentation {
        /**
         * One binder per component: onBind runs only on the first bind, and later binds get the
         * same binder.
         */
        private final Map<ComponentName, IBinder> bound = new HashMap<>();
        /**
         * Service instances by component, shared by binding and starting, so a service that is
         * both bound and started is created once.
         */
        private final Map<ComponentName, Service> services = new HashMap<>();

        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName name = intent.getComponent();
            // An intent with no component is left to Robolectric's own handling.
            if (name == null) {
                return super.bindService(intent, connection, flags);
            }
            // The connection is called on a later main-looper turn, after bindService has returned
            // true; settle's task loop runs it.
            new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(name, bind(name, intent)));
            return true;
        }

        private IBinder bind(ComponentName name, Intent intent) {
            // Tested with containsKey, not a null check, so a null from onBind is kept too and
            // onBind is not called again.
            if (!bound.containsKey(name)) {
                bound.put(name, service(name, intent).onBind(intent));
            }
            return bound.get(name);
        }

        /** As Android does, a started service is created once and handed each start command. */
        @Override
        protected ComponentName startService(Intent intent) {
            ComponentName name = intent.getComponent();
            if (name != null) {
                // Posted like a bind, and every call passes flags 0 and start id 1; super still
                // records the started intent.
                new Handler(Looper.getMainLooper()).post(() -> service(name, intent).onStartCommand(intent, 0, 1));
            }
            return super.startService(intent);
        }

        private Service service(ComponentName name, Intent intent) {
            if (!services.containsKey(name)) {
                try {
                    // The class the component names must load and be a Service, otherwise forName
                    // or asSubclass throws.
                    Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
                    // create() runs the service's onCreate once, before any onBind or
                    // onStartCommand here reaches it.
                    services.put(name, Robolectric.buildService(type, intent).create().get());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("no service " + name, e);
                }
            }
            return services.get(name);
        }
    }

    /**
     * The device's camera: it focuses at once and takes a picture of what it sees (a JPEG of its picture size, one
     * colour), handing both to the camera's callbacks on the main looper, as a phone's camera does.
     */
    @Implements(android.hardware.Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, handed to the callbacks as the camera that took the
         * picture.
         */
        @RealObject private android.hardware.Camera camera;

        /**
         * The sizes it lists, 4:3: pictures of 1280x960 and 640x480 (Robolectric's list stops at 800x600, under the 720
         * lines the app asks of a back camera's pictures), its preview of 640x480.
         */
        @Implementation
        @Override
        protected android.hardware.Camera.Parameters getParameters() {
            android.hardware.Camera.Parameters parameters = super.getParameters();
            // These are the keys Parameters reads its supported picture and preview sizes from, so
            // the lists the app sees are replaced, not extended.
            parameters.set("picture-size-values", "1280x960,640x480");
            parameters.set("preview-size-values", "640x480");
            return parameters;
        }

        @Implementation
        @Override
        protected void autoFocus(android.hardware.Camera.AutoFocusCallback callback) {
            super.autoFocus(callback);
            // Posted, so the callback comes after autoFocus returns, and it always reports
            // success.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, camera));
        }

        @Implementation
        @Override
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter,
                android.hardware.Camera.PictureCallback raw, android.hardware.Camera.PictureCallback jpeg) {
            // The size the app last set with setPictureSize, else the default one; at 1280x960 the
            // JPEG is 1280x960.
            android.hardware.Camera.Size size = camera.getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            new Canvas(picture).drawColor(0xFF8D6E63);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Both callbacks run in one posted task, shutter first; the raw callback is never
            // called.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (shutter != null) {
                    shutter.onShutter();
                }
                jpeg.onPictureTaken(out.toByteArray(), camera);
            });
        }
    }

    /**
     * The "Crypto" security provider of the Android versions the app was written for (AesCipher seeds its SHA1PRNG
     * from it): a seeded SHA1PRNG, here the JDK's.
     */
    public static final class CryptoProvider extends Provider {
        /**
         * Registered under the name "Crypto", so asking that provider for SHA1PRNG finds this
         * class.
         */
        public CryptoProvider() {
            super("Crypto", 1.0, "SHA1PRNG of older Android versions");
            // The security framework creates Sha1Prng through its public no-argument constructor
            // each time such a SecureRandom is asked for.
            put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        }
    }

    // Each call goes to a SHA1PRNG from the JDK's SUN provider; seeded before its first output,
    // that generator's bytes depend only on the seed, so the same seed gives the same bytes.
    public static final class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom random;

        public Sha1Prng() throws GeneralSecurityException {
            // Throws when the SUN provider offers no SHA1PRNG; the constructor's checked exception
            // passes that on.
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int length) {
            return random.generateSeed(length);
        }
    }

    // Every activity launched here, oldest first; finishing ones stay listed and top() passes over
    // them.
    private final List<Activity> stack = new ArrayList<>();
    /** The page the web view last showed (a script the app runs in it is no new page). */
    private String page;
    // Set by a deny: step and cleared by the next allow, so it answers one permission dialog only.
    private boolean denyNext;
    /** Each activity started for a result, with the one that asked and its request code. */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    /**
     * Starts the API server and puts ConfigForTest_WheeTalk.xml, naming it, on the mounted external storage, where
     * ServerConfig reads it when the app starts. Call before the Application is created (LazyApplication).
     */
    public static ApiServer serve() {
        ApiServer api = ApiServer.get();
        // Security providers are process-wide, so a later serve in the same JVM finds Crypto
        // installed and adds nothing.
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
        // Mounted, so the external storage directory can hold the config file and the gallery's
        // pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs for "/" reports 1 << 20 blocks with half of them free and available, so
        // free-space checks find room.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // Both hosts point at this server: the API host at its URL, the route host at its
        // /msg_server path.
        String config = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n"
                + "  <item name=\"api_ssl_host\">" + api.url() + "</item>\n"
                + "  <item name=\"route_ssl_host\">" + api.url() + "/msg_server</item>\n</config>\n";
        try {
            // Written at the root of external storage; an IO failure stops the start.
            Files.write(new File(Environment.getExternalStorageDirectory(), "ConfigForTest_WheeTalk.xml").toPath(),
                    config.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("test config", e);
        }
        return api;
    }

    /** Samples the microphone has given since the device started. */
    public static final AtomicLong heard = new AtomicLong();

    /**
     * The device's contacts, microphone, media player, gallery and cameras: the microphone hears a 440 Hz tone at 16 kHz, read at the pace a real
     * one gives it; the media player reads a clip's length from its MP3 file (a video's from its MP4 header).
     */
    public static void device() {
        // Back to zero, so each start's tone begins at phase 0 and the count covers this start
        // only.
        heard.set(0);
        // The phone's contacts, as its contacts provider answers a phone query: names and numbers as typed.
        org.robolectric.fakes.RoboCursor phonebook = new org.robolectric.fakes.RoboCursor();
        phonebook.setColumnNames(java.util.Arrays.asList(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
        phonebook.setResults(new Object[][] {{"Bobby", "138 0000 0012"}, {"Carol", "138-0000-0013"}, {"Dan", "130 0000 0000"}});
        // Any query on Phone.CONTENT_URI returns this cursor: two columns, three rows.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phonebook);
        // One source serves every AudioRecord the app creates.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // A read takes as long as its samples last; an interrupt doesn't end it.
                long end = System.nanoTime() + size * 1000000000L / 16000;
                // Example: a 1600-sample read lasts 1600 / 16000 s = 100 ms; it sleeps toward that
                // deadline at least 1 ms at a time.
                while (System.nanoTime() < end) {
                    try {
                        Thread.sleep(Math.max(1, (end - System.nanoTime()) / 1000000));
                    } catch (InterruptedException e) {
                        // The recorder's release interrupts its thread; the read goes on.
                    }
                }
                for (int i = 0; i < size; i++) {
                    // The phase carries on from heard, so back-to-back reads join without a jump;
                    // one cycle is 16000 / 440, about 36 samples, and 8000 keeps the wave inside
                    // the short range.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (heard.get() + i) / 16000));
                }
                // Counted after the samples are written, so the next read continues where this one
                // stopped.
                heard.addAndGet(size);
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // The player's source string lives in DataSource's private dataSource field, read
                // by reflection.
                Field path = DataSource.class.getDeclaredField("dataSource");
                path.setAccessible(true);
                String name = (String) path.get(source);
                // A resource URI ends in the numeric resource id, which is parsed and opened as a
                // raw resource.
                if (name.startsWith("android.resource://")) {
                    // A raw resource (the call's ringtone, the message alert): a WAV's length from its header's byte rate and data size.
                    byte[] wav = new byte[44];
                    new java.io.DataInputStream(RuntimeEnvironment.getApplication().getResources().openRawResource(
                            Integer.parseInt(name.substring(name.lastIndexOf('/') + 1)))).readFully(wav);
                    java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    // In the 44-byte little-endian header the byte rate sits at offset 28 and the
                    // data size at 40: 96000 bytes at 32000 bytes a second give 3000 ms. The 0 is
                    // no preparation delay.
                    return new ShadowMediaPlayer.MediaInfo((int) (header.getInt(40) * 1000L / header.getInt(28)), 0);
                }
                File clip = new File(name);
                // Any other source is a file path: an .mp4 file is timed by its movie header,
                // anything else is walked as MP3 frames.
                return new ShadowMediaPlayer.MediaInfo(clip.getName().endsWith(".mp4") ? DeviceRecorder.mp4Millis(clip)
                        : mp3Millis(Files.readAllBytes(clip.toPath())), 0);
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // Registers Gallery under the MediaStore authority, so the app's media queries and inserts
        // reach its tables; its onCreate writes the pictures.
        Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        // Its cameras: the back one and the front one, mounted turned by 90 degrees as on a phone.
        for (int facing : new int[] {android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK,
                android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            // Both cameras report orientation 90.
            info.orientation = 90;
            // The facing constant is used as the camera id, so the back camera is id 0 and the
            // front one id 1.
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /**
     * The device's gallery: the media provider lists three pictures (640x480 JPEGs, one colour each) taken into
     * DCIM/Camera, as a phone's does; rows the app adds or removes are kept.
     */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * An in-memory SQLite database, filled in onCreate and kept for the provider's life.
         */
        private final android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Both tables share one schema; only images is filled, so video starts empty.
            for (String table : new String[] {"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, width INTEGER,"
                        + " height INTEGER, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, _display_name TEXT,"
                        + " title TEXT, description TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                        + " latitude REAL, longitude REAL, orientation INTEGER, duration INTEGER)");
            }
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            dir.mkdirs();
            int[] colors = {0xFFE53935, 0xFF1E88E5, 0xFF43A047};
            for (int i = 0; i < colors.length; i++) {
                Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                new Canvas(picture).drawColor(colors[i]);
                // The files are IMG_1.jpg to IMG_3.jpg, one per colour in array order.
                File file = new File(dir, "IMG_" + (i + 1) + ".jpg");
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } catch (IOException e) {
                    throw new IllegalStateException("gallery", e);
                }
                android.content.ContentValues row = new android.content.ContentValues();
                row.put("_data", file.getPath());
                // Read after the stream has closed, so the size is the written JPEG's.
                row.put("_size", file.length());
                row.put("width", 640);
                row.put("height", 480);
                row.put("mime_type", "image/jpeg");
                // The bucket id is the hash of the lowercased directory path, as text; the bucket
                // name is the directory's last segment.
                row.put("bucket_id", String.valueOf(dir.getPath().toLowerCase().hashCode()));
                row.put("bucket_display_name", dir.getName());
                row.put("_display_name", file.getName());
                // Adding i gives the pictures times a second apart, so sorting by date puts IMG_3
                // newest.
                row.put("date_added", file.lastModified() / 1000 + i);
                row.put("date_modified", file.lastModified() / 1000 + i);
                db.insert("images", null, row);
            }
            return true;
        }

        private static String table(android.net.Uri uri) {
            // A URI with a "video" path segment uses the video table; every other URI uses images.
            return uri.getPathSegments().contains("video") ? "video" : "images";
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args,
                String sort) {
            // Projection, selection, arguments and sort go to SQLite unchanged, with no grouping.
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The new row id is appended to the URI; a failed insert appends -1.
            return android.content.ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }
    }

    /** Length in ms of an MPEG-2 layer III file at 16 kHz, walking its frames header by header. */
    public static int mp3Millis(byte[] mp3) {
        int frames = 0;
        int at = 0;
        // Bitrates in kbps for MPEG-2 layer III, indexed by the header's 4-bit bitrate field.
        int[] kbps = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
        // A header needs four bytes; a tail shorter than that ends the walk and falls to the
        // length check after it.
        while (at + 4 <= mp3.length) {
            // The first three bytes fill the int's top 24 bits; the fourth holds no field used
            // here.
            int header = ((mp3[at] & 0xff) << 24) | ((mp3[at + 1] & 0xff) << 16) | ((mp3[at + 2] & 0xff) << 8);
            // Sync, MPEG-2, layer III; 16 kHz.
            if ((header & 0xfff60000) != 0xfff20000 || ((header >> 10) & 3) != 2) {
                throw new IllegalArgumentException("no 16 kHz MPEG-2 layer III frame " + frames + " at " + at);
            }
            // A frame is 72 × bitrate / sample rate bytes plus the padding bit: at 32 kbps, 72 ×
            // 1000 × 32 / 16000 = 144 bytes, or 145 with padding.
            at += 72 * 1000 * kbps[(header >> 12) & 15] / 16000 + ((header >> 9) & 1);
            frames++;
        }
        // The frames must end exactly at the file's end; a cut last frame or trailing bytes throw.
        if (at != mp3.length) {
            throw new IllegalArgumentException("last frame cut at " + mp3.length);
        }
        // Each frame holds 576 samples, 36 ms at 16 kHz, so 100 frames give 3600 ms; integer
        // division drops any fraction.
        return frames * 576 * 1000 / 16000;
    }

    /** Launches the manifest's launcher activity and follows the app's own intents until the screen settles. */
    public Activity start() {
        // serve() must come first: device() is the first call here to ask for the Application,
        // which LazyApplication creates only then, so the config has to be on storage already.
        serve();
        device();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the app's own package is searched; with no launcher activity, get(0) throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        launch(main);
        // Settling runs the launcher's posted work and follows whatever it starts.
        return settle();
    }

    /** Runs the app's pending timers and starts each activity the one on top asked for. */
    public Activity settle() {
        // At most 20 rounds, so a screen that keeps starting screens or posting work still
        // returns.
        for (int round = 0; round < 20; round++) {
            // The tasks due in the next 5 s, one by one as idleFor runs them; as on a device, time passes while they
            // run (a frame, 16 ms, each 100 tasks), so an animation that posts itself again at once (a gallery's
            // scroll) ends instead of running forever at one instant of the paused clock.
            org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Five seconds ahead of the paused clock; tasks posted while these run are taken too
            // if due by then.
            long end = android.os.SystemClock.uptimeMillis() + 5000;
            // A zero next-task time means the queue is empty.
            for (int task = 1; !main.getNextScheduledTaskTime().isZero()
                    && main.getNextScheduledTaskTime().toMillis() <= end; task++) {
                // Every hundredth task moves the clock 16 ms, so 250 tasks in one round advance it
                // 32 ms.
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(task % 100 == 0 ? 16 : 0));
                main.runOneTask();
            }
            // The clock then reaches the end even when few tasks ran, so each round counts as at
            // least 5 s of app time; Math.max keeps it from moving back when the tasks already
            // carried it past the end.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(
                    Duration.ofMillis(Math.max(0, end - android.os.SystemClock.uptimeMillis())));
            boolean delivered = false;
            // Loops over a copy of the keys, since delivered entries are removed during the walk.
            for (Activity done : new ArrayList<>(callers.keySet())) {
                // A finished activity's result code and intent go to the activity that asked,
                // under its request code.
                if (done.isFinishing()) {
                    Object[] caller = callers.remove(done);
                    shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
                            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    delivered = true;
                }
            }
            Activity top = top();
            // Surface callbacks run for the top screen before its started activities are read,
            // since surfaceChanged may start a preview or post work.
            boolean surfaced = surfaces(top);
            // Robolectric records every start here too, with request code -1 for a plain
            // startActivity.
            ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            if (next == null) {
                // A result may finish the one that asked (a chain of screens closing); its own result goes on next round;
                // so do the tasks a surface's callbacks posted.
                if (delivered || surfaced) {
                    continue;
                }
                break;
            }
            // Takes the same intent off the plain started list, so both records move in step.
            shadowOf(top).getNextStartedActivity();
            // A permission request arrives as a started activity with this action; it is answered,
            // not launched.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                allow(top);
                continue;
            }
            launch(next.intent);
            // Only a start for a result registers a caller; -1 marks a plain start.
            if (next.requestCode >= 0) {
                // Keyed by the activity just launched, which is now top(), with the one that
                // started it.
                callers.put(top(), new Object[] {top, next.requestCode});
            }
        }
        return top();
    }

    /** The surfaces the window has given, by SurfaceView. */
    private final Map<android.view.SurfaceView, android.view.SurfaceHolder> surfaces = new HashMap<>();

    /**
     * As a phone's window does at a frame: a plain SurfaceView (the camera's preview display) that shows on the screen on
     * top gets its surface (surfaceCreated, then surfaceChanged with its size), and one that no longer shows there
     * loses it (surfaceDestroyed). Robolectric's holder never calls its callbacks, and the camera's preview starts on
     * surfaceChanged (a camera switch waits for that preview to start). Views that extend SurfaceView (GLSurfaceView,
     * VideoView, the chat player's GLVideoView) keep Robolectric's, without a surface. True when a callback ran.
     */
    private boolean surfaces(Activity top) {
        // SurfaceViews on the top window that are shown and laid out, found breadth-first from the
        // decor view.
        List<android.view.SurfaceView> shown = new ArrayList<>();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        if (top != null) {
            views.add(top.getWindow().getDecorView());
        }
        while (!views.isEmpty()) {
            View view = views.poll();
            // The class must match exactly, so subclasses are skipped; being laid out means the
            // width and height passed to surfaceChanged are known.
            if (view.getClass() == android.view.SurfaceView.class && view.isShown() && view.isLaidOut()) {
                shown.add((android.view.SurfaceView) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        boolean called = false;
        // Removals come first, over a copy of the keys, so a view that left the screen loses its
        // surface before new ones are given.
        for (android.view.SurfaceView view : new ArrayList<>(surfaces.keySet())) {
            if (!shown.contains(view)) {
                android.view.SurfaceHolder holder = surfaces.remove(view);
                for (android.view.SurfaceHolder.Callback callback : callbacks(view)) {
                    callback.surfaceDestroyed(holder);
                    called = true;
                }
            }
        }
        for (android.view.SurfaceView view : shown) {
            if (!surfaces.containsKey(view)) {
                // A holder as the view's, with a surface (Robolectric's has none, and the app checks for one).
                android.view.Surface surface = new android.view.Surface();
                android.view.SurfaceHolder holder = new org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder() {
                    @Override
                    public android.view.Surface getSurface() {
                        return surface;
                    }

                    @Override
                    public android.graphics.Rect getSurfaceFrame() {
                        // Reads the view's size at each call, so it follows later layout.
                        return new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
                    }
                };
                surfaces.put(view, holder);
                // Each callback gets surfaceCreated and then surfaceChanged, in RGBX_8888 at the
                // view's size, before the next callback runs; a view with no callbacks is still
                // recorded and gets nothing later.
                for (android.view.SurfaceHolder.Callback callback : callbacks(view)) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
                    called = true;
                }
            }
        }
        // True sends settle into another round for whatever the callbacks posted.
        return called;
    }

    private static List<android.view.SurfaceHolder.Callback> callbacks(android.view.SurfaceView view) {
        // A copy, so a callback may add or remove callbacks while they run; the cast relies on
        // Robolectric giving every SurfaceView a FakeSurfaceHolder.
        return new ArrayList<>(((org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks());
    }

    /** The user answers the system's permission dialog with Allow, or with Deny after a deny: step. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, which is PERMISSION_GRANTED, so Allow needs no fill.
        int[] results = new int[request.requestedPermissions.length];
        if (denyNext) {
            // Deny fills PERMISSION_DENIED and grants nothing.
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        } else {
            // Granted on the application's shadow, so later permission checks pass as well.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        denyNext = false;
        // The activity's callback is called directly, with the request code it asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public Activity top() {
        // From the newest down, the first activity that is not finishing.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).isFinishing()) {
                return stack.get(i);
            }
        }
        // When all are finishing, the newest is still returned; null only before any launch.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void launch(Intent intent) {
        // An implicit intent is resolved to a class through the package manager, and that name is
        // written into the intent.
        if (intent.getComponent() == null) {
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (target == null) {
                throw new IllegalStateException("no activity for " + intent);
            }
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the new activity through create, start and resume until it is visible,
            // as a launch does.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Added only after setup, so an activity that throws while starting is never listed.
            stack.add(controller.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** The view a tap step names; a hidden one, or one with no size, is reported, and the tap still goes through. */
    private View tappable(Activity top, String name) {
        // find throws when the name matches nothing, so a tap never goes to a missing view.
        View view = find(top, name);
        if (!view.isShown()) {
            System.out.println("step: " + name + " is hidden (a user could not tap it)");
        } else if (view.getWidth() == 0 || view.getHeight() == 0) {
            System.out.println("step: " + name + " has no size (a user could not tap it)");
        }
        return view;
    }

    /**
     * Steps a user takes, separated by ';': type:VIEW=text (VIEW: a field's id, a composite widget's id, or the
     * field's hint; {code} in the text is the last verify code sent), click:VIEW (an id, or the text of a view
     * without one; a showing dialog's buttons too; a text in a list row taps the row), long:VIEW (a long press),
     * back (the back key), wait:ms (real time, for the app's network threads), hold:VIEW=ms (pressed for ms in real time, then released),
     * deny: (the next permission dialog is answered with Deny),
     * link:TEXT or link:URL (the page in the web view follows its link TEXT, read from the page its server serves).
     */
    public Activity perform(String steps) {
        // Steps are split on ';', trimmed, and blanks skipped; each one acts on the activity then
        // on top.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // A step without ':' gets one, so "back" becomes verb back with an empty argument.
            step = step.contains(":") ? step : step + ":";
            // Only the first ':' splits, so an argument such as a URL keeps its own colons.
            String verb = step.substring(0, step.indexOf(':'));
            String arg = step.substring(step.indexOf(':') + 1);
            Activity top = top();
            if (verb.equals("type")) {
                // The part before the first '=' names the view; the text is everything after it,
                // further '=' signs included.
                View field = find(top, arg.substring(0, arg.indexOf('=')));
                // A composite widget is typed into through its first EditText, found depth-first.
                field = field instanceof TextView ? field : firstField(field);
                ((TextView) field).setText(arg.substring(arg.indexOf('=') + 1).replace("{code}", lastCode()));
            } else if (verb.equals("click") || verb.equals("long")) {
                View view = tappable(top, arg);
                // A disabled view is reported and not tapped.
                if (view.isEnabled()) {
                    click(view, verb.equals("long"));
                } else {
                    System.out.println("step: " + arg + " is not enabled");
                }
            } else if (verb.equals("deny")) {
                // deny: the next permission dialog is answered with Deny.
                denyNext = true;
            } else if (verb.equals("back")) {
                // Calls onBackPressed on the top activity directly; no key event is dispatched.
                top.onBackPressed();
            } else if (verb.equals("ime")) {
                ((TextView) find(top, arg)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
            } else if (verb.equals("row")) {
                // row:LIST=N taps the list's N-th shown row (a row that holds no text to name it by); a scroll view's
                // rows stand in its content, a pager's in the page it shows.
                View list = find(top, arg.substring(0, arg.indexOf('=')));
                // For a scroll view the rows are the children of its single child.
                list = list instanceof android.widget.HorizontalScrollView || list instanceof android.widget.ScrollView
                        ? ((ViewGroup) list).getChildAt(0) : list;
                for (int i = 0; list instanceof android.support.v4.view.ViewPager && i < ((ViewGroup) list).getChildCount(); i++) {
                    View page = ((ViewGroup) list).getChildAt(i);
                    // The page whose left edge is currentItem × width is the one shown: with item
                    // 2 and width 1080 it is the page at 2160.
                    list = page.getLeft() == ((android.support.v4.view.ViewPager) list).getCurrentItem() * list.getWidth() ? page : list;
                }
                // N is a child index from 0 in the group, not an adapter position.
                click(((ViewGroup) list).getChildAt(Integer.parseInt(arg.substring(arg.indexOf('=') + 1))), false);
            } else if (verb.equals("wait")) {
                waitFor(Long.parseLong(arg));
            } else if (verb.equals("hold")) {
                View view = tappable(top, arg.substring(0, arg.indexOf('=')));
                // Down and up land at (1, 1) in the view's own coordinates with event time 0; the
                // press lasts the real time waited between them.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                waitFor(Long.parseLong(arg.substring(arg.indexOf('=') + 1)));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            } else if (verb.equals("double")) {
                // double:VIEW: two quick taps on the view, as its gesture detector reads a double tap.
                View view = tappable(top, arg);
                // Downs at 0 and 100 ms, each followed by its up 50 ms later, so the taps are 50
                // ms apart in event time.
                for (long at : new long[] {0, 100}) {
                    view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 1, 1, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 1, 1, 0));
                }
            } else if (verb.equals("drag")) {
                // drag:VIEW=DY (or DX,DY): a finger down on the view's centre, moved DY pixels down (up when negative)
                // and DX right (left when negative) in ten moves some 50 ms apart in real time, lifted.
                View view = find(top, arg.substring(0, arg.indexOf('=')));
                int[] at = new int[2];
                // Window coordinates, since the events go to the decor view.
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f;
                float y = at[1] + view.getHeight() / 2f;
                String[] by = arg.substring(arg.indexOf('=') + 1).split(",");
                // With one number it is DY only; with two, the first is DX.
                float toX = x + (by.length > 1 ? Float.parseFloat(by[0]) : 0);
                float to = y + Float.parseFloat(by[by.length - 1]);
                View window = top.getWindow().getDecorView();
                long down = android.os.SystemClock.uptimeMillis(); // the clock's times, so no long press falls due at once
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
                for (int move = 1; move <= 10; move++) {
                    // waitFor(20) still runs at least one 50 ms looper slice between moves.
                    waitFor(20);
                    // Event times step 50 ms while positions step a tenth of the way: for DY 300
                    // each move goes 30 px further.
                    window.dispatchTouchEvent(MotionEvent.obtain(down, down + move * 50, MotionEvent.ACTION_MOVE,
                            x + (toX - x) * move / 10, y + (to - y) * move / 10, 0));
                }
                // Lifted at the end point, 550 ms after the down and 50 ms after the last move.
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 550, MotionEvent.ACTION_UP, toX, to, 0));
            } else if (verb.equals("net")) {
                // net:off / net:on: airplane mode on or off, as Android does it: the active network goes (or a wifi
                // one comes back) and CONNECTIVITY_ACTION is broadcast.
                android.net.ConnectivityManager network = (android.net.ConnectivityManager)
                        top.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
                // off clears the active network; on sets a connected wifi one.
                shadowOf(network).setActiveNetworkInfo(arg.equals("off") ? null : org.robolectric.shadows.ShadowNetworkInfo
                        .newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI,
                                0, true, android.net.NetworkInfo.State.CONNECTED));
                // EXTRA_NO_CONNECTIVITY is true only for off.
                top.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                        .putExtra(android.net.ConnectivityManager.EXTRA_NO_CONNECTIVITY, arg.equals("off")));
            } else if (verb.equals("link")) {
                // link:TEXT (or link:URL): the page's renderer is the host's part; as a tap on a link does, the URL
                // goes to the web view's client, and the web view loads it when the client doesn't take it.
                java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(
                        java.util.Collections.singleton(top.getWindow().getDecorView()));
                // Breadth-first until a WebView heads the queue.
                while (!(views.peek() instanceof android.webkit.WebView)) {
                    View view = views.poll();
                    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                        views.add(((ViewGroup) view).getChildAt(i));
                    }
                }
                android.webkit.WebView web = (android.webkit.WebView) views.peek();
                // A javascript: URL is a script run in the page, so the last real page is kept for
                // reading links.
                page = web.getUrl().startsWith("javascript:") ? page : web.getUrl();
                String url = arg;
                // An argument containing "://" is taken as the URL itself.
                if (!arg.contains("://")) {
                    // The page is fetched again from its server and read whole, \A making the
                    // entire stream one token.
                    try (java.io.InputStream in = new java.net.URL(page).openStream()) {
                        // Matches an anchor whose text is exactly the argument and captures its
                        // href, then turns &amp; back into &: "/a?x=1&amp;y=2" becomes
                        // "/a?x=1&y=2".
                        java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">"
                                + java.util.regex.Pattern.quote(arg) + "</a>")
                                .matcher(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        // With no match the url is null, which is reported just below.
                        url = link.find() ? link.group(1).replace("&amp;", "&") : null;
                    } catch (IOException e) {
                        throw new IllegalStateException("page " + page, e);
                    }
                }
                if (url == null) {
                    throw new IllegalArgumentException("no link " + arg + " on " + page);
                }
                // True from the client means the app took the URL itself; otherwise the web view
                // loads it.
                boolean taken = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
                if (!taken) {
                    web.loadUrl(url);
                }
                // Settled before printing, so the printed URL is the one after any loads the app
                // posted.
                settle();
                System.out.println("link: " + url + (taken ? " (the app took it)" : " (loaded)")
                        + "; web view: " + web.getUrl());
            } else if (verb.equals("elsewhere")) {
                // elsewhere:DEVICE: the signed-in user logs in on another phone named DEVICE.
                elsewhere(unnamed.UserManager.getInstance().getUserId(), arg, null);
            } else if (verb.equals("redial")) {
                // redial: the last user who called the signed-in one calls again from their phone.
                redial();
            }
            // Every step, including one with an unknown verb, ends in settle.
            settle();
        }
        return top();
    }

    /** The sockets of the other phones logged in (elsewhere:DEVICE, redial:), kept open. */
    private final List<java.net.Socket> phones = new ArrayList<>();

    /**
     * Another phone logs in as the user, as the app's LoginManager does there: the key packet, then the login under that
     * key, with the user's id and a token the server keeps for them; then the request given (header and body), if any.
     */
    private void elsewhere(long user, String device, byte[] then) {
        // The token is the key of a tokens entry whose user_id matches; with several matches the
        // last one iterated wins, and with none it stays null.
        String token = null;
        // Read under the store's monitor, as every read of the store here is.
        synchronized (ApiServer.get().store()) {
            org.json.JSONObject tokens = ApiServer.get().store().table("tokens");
            for (java.util.Iterator<String> keys = tokens.keys(); keys.hasNext(); ) {
                String key = keys.next();
                token = tokens.optJSONObject(key).optLong("user_id") == user ? key : token;
            }
        }
        com.prirara.msg.utils.secret.PolicyEntity policy = com.prirara.msg.utils.secret.JniManager.initPolicy(1, 3, 1);
        // The share key is generated from the EccSite path under the app's files directory and the
        // policy just made.
        com.prirara.msg.utils.secret.ShareKey key = com.prirara.msg.utils.secret.JniManager.generatorShareKey(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "EccSite").getPath(), policy);
        // The header is encoded first and the LoginReq bytes appended to the same buffer, so the
        // packet is header then body.
        com.prirara.msg.protobuf.base.DataBuffer login = new com.prirara.msg.protobuf.base.DefaultHeader(1, 4, true).encode();
        login.writeBytes(com.prirara.msg.protobuf.User.LoginReq.newBuilder().setUserId(user).setAccessToken(token)
                .setDeviceName(device).build().toByteArray());
        byte[] data = login.array();
        try {
            // Connects over loopback to the API server's IM port.
            java.net.Socket phone = new java.net.Socket(java.net.InetAddress.getLoopbackAddress(),
                    ApiServer.get().im().port());
            // The key packet goes first, then the login, then the optional request, the last two
            // built under the same share key and policy.
            phone.getOutputStream().write(key.pkeyPacket);
            phone.getOutputStream().write(com.prirara.msg.utils.secret.JniManager.BuildPacket(data, data.length, policy,
                    key.shareKey, 32));
            if (then != null) {
                phone.getOutputStream().write(com.prirara.msg.utils.secret.JniManager.BuildPacket(then, then.length, policy,
                        key.shareKey, 32));
            }
            // Kept in phones and never closed here, so the connection stays open for the rest of
            // the run.
            phones.add(phone);
        } catch (IOException e) {
            throw new IllegalStateException("the other phone's login", e);
        }
    }

    /**
     * The last user who called the signed-in one logs in on their phone and sends the call request their app sent (the
     * server keeps it with the call) again, marked as resent, as the app's own retry sends it.
     */
    private void redial() {
        long user = unnamed.UserManager.getInstance().getUserId();
        org.json.JSONObject last = null;
        synchronized (ApiServer.get().store()) {
            org.json.JSONObject calls = ApiServer.get().store().table("calls");
            for (java.util.Iterator<String> keys = calls.keys(); keys.hasNext(); ) {
                org.json.JSONObject call = calls.optJSONObject(keys.next());
                // Keeps the call to this user with the largest created value; on a tie the first
                // one seen stays.
                last = call.optLong("to") == user && (last == null || call.optLong("created") > last.optLong("created"))
                        ? call : last;
            }
        }
        try {
            // The stored request is a Base64 protobuf; it is parsed, marked resent and encoded
            // again.
            byte[] call = com.prirara.msg.protobuf.RealTimeVideo.CreateChannelReq.parseFrom(java.util.Base64.getDecoder()
                    .decode(last.getString("request"))).toBuilder().setIsResend(true).build().toByteArray();
            // Header and body are joined as in the login, and elsewhere sends them after that
            // login.
            com.prirara.msg.protobuf.base.DataBuffer request = new com.prirara.msg.protobuf.base.DefaultHeader(8, 1537, true)
                    .encode();
            request.writeBytes(call);
            // The caller logs in on a phone named "Phone" and sends the call.
            elsewhere(last.getLong("from"), "Phone", request.array());
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("the caller's call", e);
        }
    }

    /** A tap (or long press) as a finger gives it: on the view where it takes one, else on the list row or the
     *  clickable parent that holds it. */
    private static void click(View view, boolean longPress) {
        // Climbs from the named view toward the root until something takes the tap.
        for (View at = view; ; at = (View) at.getParent()) {
            // For a tap, a click listener counts even on a view not marked clickable.
            if (longPress ? at.isLongClickable() : at.isClickable() || at.hasOnClickListeners()) {
                // The handled flag is not used; reaching a view that takes the tap ends the walk.
                boolean unused = longPress ? at.performLongClick() : at.performClick();
                return;
            }
            // A child of an AdapterView is a row, so the tap goes to the list as an item click at
            // that row's position.
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                if (!longPress) {
                    list.performItemClick(at, position, list.getItemIdAtPosition(position));
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, at, position, list.getItemIdAtPosition(position));
                }
                return;
            }
            // The root's parent is no View; reaching it throws, naming the view first asked for.
            if (!(at.getParent() instanceof View)) {
                throw new IllegalArgumentException("nothing takes a tap at " + name(view));
            }
        }
    }

    /** Waits ms in real time, in small slices, so the app's network threads answer and their posts run; on a busy
     *  machine it goes on (up to 10 s more) until the server has been quiet for 300 ms. */
    public static void waitFor(long ms) {
        // The wait never ends before ms of real time.
        long end = System.nanoTime() + ms * 1_000_000L;
        // After ms it goes on while the server has not been quiet for 300 ms, but never more than
        // 10 s past ms.
        for (long limit = end + 10_000_000_000L; System.nanoTime() < end
                || !ApiServer.get().quiet(300) && System.nanoTime() < limit; ) {
            // Each slice runs 50 ms of the main looper's paused clock and then sleeps 50 ms of
            // real time, so waitFor(200) runs at least four slices.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and restores the interrupt flag.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The last verify code the SMS gateway's stand-in sent (step values name it {code}), as the user reads it. */
    private static String lastCode() {
        synchronized (ApiServer.get().store()) {
            // Read under the store's monitor, from the sms table's last_code entry.
            return ApiServer.get().store().table("sms").optString("last_code");
        }
    }

    /** A view by id name (the app's or Android's) or, without one, by its hint (a field of a composite widget) or
     *  text; a showing popup, then a showing dialog, come first. */
    private static View find(Activity activity, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Roots in order: the showing popup's content, the showing dialog's window, the activity's
        // window; roots not showing are null and skipped.
        for (View root : new View[] {popup != null && popup.isShowing() ? popup.getContentView() : null,
                dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                activity.getWindow().getDecorView()}) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            // The app's id namespace first, then Android's.
            id = id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
            // A name that resolves to an id is matched by id only; hints and texts are tried only
            // for names that are no id.
            View view = root == null ? null : id != 0 ? shown(root, id) : byLabel(root, name);
            if (view != null) {
                return view;
            }
        }
        // Nothing matched in any root.
        throw new IllegalArgumentException("no view " + name + " on " + activity.getClass().getName());
    }

    /** A shown field by its hint, or a shown text (a button without an id) by its text. */
    private static View byLabel(View view, String label) {
        // An EditText is matched by its hint only, never by its text; other TextViews, buttons
        // among them, by their text.
        CharSequence shown = view instanceof EditText ? ((EditText) view).getHint()
                : view instanceof TextView ? ((TextView) view).getText() : null;
        // Depth-first, so the first shown match in tree order wins.
        if (shown != null && label.contentEquals(shown) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byLabel(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with the id (a screen of tabs holds several), else the first one. */
    private static View shown(View root, int id) {
        View found = shownById(root, id);
        // With no shown view carrying the id, the first one findViewById finds, hidden or not, or
        // null.
        return found != null ? found : root.findViewById(id);
    }

    private static View shownById(View view, int id) {
        // Depth-first: the first view with the id that is also shown.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownById(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EditText firstField(View view) {
        // Only the children are searched, depth-first; null when there is no EditText below.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child : firstField(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The class of the activity on top and its visible texts, buttons and fields, a line each. */
    public static String describe(Activity activity) {
        // Lines in order: the screen's class and its window's views, then the showing dialog, the
        // popup and the latest toast.
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getName() + "\n");
        describe(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        android.widget.PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        StringBuilder shown = new StringBuilder();
        if (popup != null && popup.isShowing()) {
            describe(popup.getContentView(), shown);
        }
        // The popup heading is printed only when its views gave at least one line.
        out.append(shown.length() > 0 ? "popup:\n" + shown : "");
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            out.append("toast (latest):\n");
            // A toast with its own view is described view by view; otherwise only its text is
            // printed.
            if (toast.getView() != null) {
                describe(toast.getView(), out);
            } else {
                out.append("  text: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only a positive id is given a name.
            String id = view.getId() > 0 ? name(view) : "";
            // An EditText is a field, a clickable TextView a button, any other TextView a text.
            String kind = view instanceof EditText ? "field" : view.isClickable() ? "button" : "text";
            // The hint is used when the text is empty.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            // Empty fields are listed anyway, so a line such as "  field [name]: " marks a blank
            // field.
            if (shown != null && shown.length() > 0 || view instanceof EditText) {
                out.append("  ").append(kind).append(id.isEmpty() ? "" : " [" + id + "]").append(": ")
                        .append(shown == null ? "" : shown).append('\n');
            }
        } else if (view.isClickable() && view.getId() > 0) {
            out.append("  button [").append(name(view)).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String name(View view) {
        try {
            // The id's resource entry name; an id not found in the resources falls back to its
            // number.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /** Draws the activity's window into a PNG under the build folder; false where graphics can't draw here. */
    public static boolean screenshot(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            // At least 1×1, since a bitmap can't be zero-sized and a window never laid out has no
            // size.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Parent folders are created before writing.
            file.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    @Test
    public void run() {
        Activity top = start();
        // Steps come from the steps system property; none by default.
        String steps = System.getProperty("steps", "");
        if (!steps.isEmpty()) {
            top = perform(steps);
        }
        System.out.print(describe(top));
        // Written as screen.png under buildDir, or under target when that property is unset.
        File png = new File(System.getProperty("buildDir", "target"), "screen.png");
        System.out.println(screenshot(top, png) ? "screenshot: " + png : "screenshot: not drawn here");
    }
}
