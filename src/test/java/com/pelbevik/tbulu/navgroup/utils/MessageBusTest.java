/*
 * Checks how MessageBus delivers messages by key and by thread. A UIReceiver on one key and a
 * plain receiver on two keys each record what they get and the thread they ran on. A sender thread
 * sends three messages, one to a key with no receiver. After the thread is joined and the main
 * looper idled, the plain entries come first with the sender's thread name, and the UI entry
 * follows on the main thread. Once both receivers are unregistered, further sends reach neither.
 */
package com.pelbevik.tbulu.navgroup.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageBusTest {

    /** A UIReceiver gets the messages of its keys on the main thread, a plain receiver on the sender's thread; unregistering stops both. */
    @Test
    public void receiversGetTheirKeysOnTheirThreadsUntilUnregistered() throws Exception {
        final List<String> got = new ArrayList<String>();
        MessageBus.UIReceiver ui = new MessageBus.UIReceiver() {
            @Override
            public void onReceive(MessageBus.MMessage m) {
                got.add("ui " + m.what() + " " + m.obj() + " " + m.arg1() + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        AbstractBus.Receiver<MessageBus.MMessage> plain = new AbstractBus.Receiver<MessageBus.MMessage>() {
            @Override
            public void onReceive(MessageBus.MMessage m) {
                got.add("plain " + m.what() + " " + Thread.currentThread().getName());
            }
        };
        final MessageBus bus = MessageBus.getBusFactory();
        bus.register(305397817, ui);
        // The plain receiver is registered with the receiver first and the keys after it, the
        // reverse of the argument order used for the UI registration above.
        bus.register(plain, 305397817, 305397818);
        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.send(305397817, "hi", 3);
                bus.send(305397818);
                // This key has no receiver, so the message must neither fail nor reach either
                // receiver.
                bus.send(305397819, "nobody");
            }
        }, "sender");
        sender.start();
        // Joining first means all three sends are done before the main looper is idled, so the UI
        // delivery has run by the time of the assertion.
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("plain 305397817 sender", "plain 305397818 sender", "ui 305397817 hi 3 true"), got);

        got.clear();
        bus.unregister(305397817, ui);
        bus.unregister(plain);
        // These sends come after both receivers are unregistered, and the looper is idled again so
        // that any posted delivery would show up in got.
        bus.send(305397817, "late");
        bus.send(305397818);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, got.size());
    }
}
