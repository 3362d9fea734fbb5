package com.mivabex.uiextensions;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivabex.sdk.OFDViewCtrl;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader's view over a document of A4 pages that the test writes, set up as the reader's fragment
 * does it: the view fills its page container (1000 x 1600), the extensions manager is built around the
 * view and attached to it. Shared by the reader's tests, with the view lookups they use.
 */
public final class ReaderTestSupport {
    public final Activity activity;
    public final ViewGroup parent;
    public final OFDViewCtrl view;
    public final UIExtensionsManager manager;
    public final File pdf;

    /** An activity whose content is a FrameLayout holding the view, the document opened. */
    public static ReaderTestSupport open(int pages) throws Exception {
        return open(Activity.class, android.widget.FrameLayout.class, pages);
    }

    /** The view in a page container of that type, in an activity of that type, the document opened. */
    public static ReaderTestSupport open(Class<? extends Activity> activityType, Class<? extends ViewGroup> parentType,
                                         int pages) throws Exception {
        ReaderTestSupport reader = new ReaderTestSupport(activityType, parentType, pages);
        reader.view.openDoc(reader.pdf.getAbsolutePath(), null);
        return reader;
    }

    /** The same, the document not opened yet. */
    public ReaderTestSupport(Class<? extends Activity> activityType, Class<? extends ViewGroup> parentType,
                             int pages) throws Exception {
        resetStatics();
        activity = Robolectric.buildActivity(activityType).setup().get();
        parent = parentType.getConstructor(android.content.Context.class).newInstance(activity);
        view = new OFDViewCtrl(activity);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1600);
        pdf = writePdf(new File(activity.getCacheDir(), "doc.pdf"), pages);
        manager = new UIExtensionsManager(activity, parent, view, pdf.getAbsolutePath());
        view.setUIExtensionsManager(manager);
    }

    /** A host activity for an embedded reader, the storage permissions granted, the shared statics reset. */
    public static androidx.fragment.app.FragmentActivity host() throws Exception {
        resetStatics();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
    }

    /** Writes a PDF of A4 pages (what the engine stand-in reads of it) to the file. */
    public static File writePdf(File file, int pages) throws java.io.IOException {
        return writePdf(file, new String[pages]);
    }

    /**
     * The same, each page showing its text (none where null) from (100, 700) of the page in 24 point
     * type (the engine stand-in gives each char 12 points).
     */
    public static File writePdf(File file, String... texts) throws java.io.IOException {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int obj = 3;
        for (String text : texts) {
            pdf.append(obj).append(" 0 obj << /Type /Page /MediaBox [0 0 595 842]");
            if (text == null) {
                pdf.append(" >> endobj\n");
                obj++;
                continue;
            }
            String content = "BT /F1 24 Tf 100 700 Td (" + text + ") Tj ET\n";
            pdf.append(" /Contents ").append(obj + 1).append(" 0 R >> endobj\n").append(obj + 1).append(" 0 obj << /Length ")
                    .append(content.length()).append(" >> stream\n").append(content).append("endstream endobj\n");
            obj += 2;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    /**
     * The reader's process-wide state outlives the test (and the Robolectric application) that set it:
     * the tap guards' last tap times (set by an earlier test's clock), the annotation selection and the
     * annotation listeners of earlier tests' readers (the app drops them when its reader fragment goes),
     * the preferences cached from an earlier application, the seal parameters of an earlier document.
     */
    static void resetStatics() throws Exception {
        java.util.concurrent.ThreadPoolExecutor old = app.ofd.freetext.util.ExecutorUtil.threadPoolExecutor;
        if (old != null) old.shutdown();
        app.ofd.freetext.util.ExecutorUtil.threadPoolExecutor = new CountingPool();
        setStatic(com.mivabex.uiextensions.utils.AppUtil.class, "lastClickTime", 0L);
        app.ofd.freetext.util.DebouncedClickListener2.lastClickTime = 0;
        DocumentManager.getInstance().destroy();
        app.ofd.freetext.util.PrefsHelper.prefs = null;
        setStatic(com.mivabex.sdk.utils.SpHelper.class, "helper", null);
        com.mivabex.uiextensions.modules.seal.SealModule.mCurrentPath = null;
        com.mivabex.uiextensions.modules.seal.SealModule.mJsonString = null;
        app.ofd.ui.signature.SignImageHost.clearMainLayout();
        com.mivabex.gsdk.ShadowOfdSeal.reset();
    }

    /**
     * The reader's background pool as the app makes it, counting the tasks handed to it until they have run
     * (the pool's own task counts miss a task that a worker has taken but not yet started).
     */
    static final class CountingPool extends java.util.concurrent.ThreadPoolExecutor {
        final java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger();

        CountingPool() {
            super(8, 16, 10, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.ArrayBlockingQueue<Runnable>(20),
                    java.util.concurrent.Executors.defaultThreadFactory(),
                    (task, pool) -> ((CountingPool) pool).pending.decrementAndGet()); // dropped, as the app's pool drops it
        }

        @Override
        public void execute(final Runnable task) {
            pending.incrementAndGet();
            super.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        }
    }

    /** Lets the reader's background work, and what it posts to the main thread, finish (60 s at most). */
    public static void settle() {
        CountingPool pool = (CountingPool) app.ofd.freetext.util.ExecutorUtil.getExecutor();
        long end = System.currentTimeMillis() + 60_000;
        do {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        } while (pool.pending.get() > 0 && System.currentTimeMillis() < end);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Waits until each row of the page manager's grid shows its page: the thumbnails are rendered in the
     * background and handed to the main thread, and a hand-over left for a later test would run while
     * Robolectric sets that test up (60 s at most).
     */
    static void awaitThumbnails(androidx.recyclerview.widget.RecyclerView grid) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            boolean shown = grid.getChildCount() == grid.getAdapter().getItemCount();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View row = grid.getChildAt(i);
                shown &= row.getVisibility() == View.VISIBLE && com.mivabex.uiextensions.modules.docinfo.RotateViewHolder
                        .getLoadingTasks((com.mivabex.uiextensions.modules.docinfo.RotateViewHolder) grid.getChildViewHolder(row)).isEmpty();
            }
            if (shown) return;
            Thread.sleep(20);
        }
        throw new AssertionError("the page manager's thumbnails were not shown");
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        java.lang.reflect.Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Where a point of the page (page space) is on the view. */
    public static PointF onView(OFDViewCtrl view, int pageIndex, float x, float y) {
        PointF p = new PointF(x, y);
        view.convertPdfPtToPageViewPt(p, p, pageIndex);
        view.convertPageViewPtToDisplayViewPt(p, p, pageIndex);
        return p;
    }

    /** The first view under the root that carries the tag and answers clicks. */
    public static View findTagged(View v, Object tag) {
        if (tag.equals(v.getTag()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findTagged(g.getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible text view (a button) under the root that shows the text. */
    public static TextView button(View root, String text) {
        for (TextView v : find(root, TextView.class)) {
            if (v.getVisibility() == View.VISIBLE && text.contentEquals(v.getText())) return v;
        }
        throw new AssertionError("no button " + text);
    }

    /** Every view of the type under the root, the root included. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
        }
        return found;
    }

    /**
     * The reader as the OA screens embed it (UIFragmentCommon in the activity's content); the
     * engine's licence check runs in onCreate. Its document events are written to the list.
     */
    public static UIFragmentCommon embed(androidx.fragment.app.FragmentActivity activity, Params params, final List<String> events) {
        return embed(activity, new UIFragmentCommon(), params, events);
    }

    /** The same for any reader fragment, e.g. a plain UIFragment with its pager, as an app embedding the SDK does. */
    public static <T extends UIFragment> T embed(androidx.fragment.app.FragmentActivity activity, T fragment, Params params,
                                                 final List<String> events) {
        fragment.setParams(params);
        fragment.setDocListener(new UIFragment.DocListener() {
            @Override
            public void onDocOpened(com.mivabex.sdk.pdf.PDFDoc doc, int errCode) {
                events.add("opened " + errCode);
            }

            @Override
            public void onFileSaved(int errorCode, String outputPath) {
                events.add("saved " + errorCode + " " + outputPath);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Past the licence check, as the engine would answer a valid serial number. */
    public static void licensed(UIFragmentBase fragment) {
        // the stand-in refused the check in onCreate, which finished the activity: a valid number leaves it running
        org.robolectric.util.ReflectionHelpers.setField(fragment.getActivity(), "mFinished", false);
        android.app.AlertDialog dialog = app.reader.ui.settings.ProgressDialogHelper.showProgressDialog(fragment.getActivity());
        new app.ui.fragment.LicenseCallback(fragment, dialog).success();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The file as another PDF library (Apache PDFBox) reads it, by its cross-reference table (not leniently). */
    public static org.apache.pdfbox.pdmodel.PDDocument inAnotherLibrary(File file) throws java.io.IOException {
        return new org.apache.pdfbox.pdfparser.PDFParser(new org.apache.pdfbox.io.RandomAccessReadBufferedFile(file)).parse(false);
    }

    /** The reader's parameters for the file as the OA screens give them (serial number, reviewer). */
    public static Params oaParams(File file) {
        Params params = new Params();
        params.setSn("OA-SN");
        params.setId("reviewer");
        params.setFilePath(file.getAbsolutePath());
        return params;
    }
}
