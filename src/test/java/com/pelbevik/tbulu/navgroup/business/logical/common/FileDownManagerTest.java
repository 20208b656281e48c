package com.pelbevik.tbulu.navgroup.business.logical.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownManagerTest {

    /** A queued download whose file id is beyond the int range is taken off the queue by cancelFile. */
    @Test
    public void cancelFileRemovesQueuedDownloadWithLargeFileId() {
        FileDownManager manager = new FileDownManager();
        long fileId = 5000000001L;
        manager.addTask(manager.new FileTask(fileId, false, "/sdcard/a.jpg", (byte) 0, null));
        assertTrue(manager.containsKey(fileId));

        manager.cancelFile(fileId, null);

        assertFalse(manager.containsKey(fileId));
    }
}
