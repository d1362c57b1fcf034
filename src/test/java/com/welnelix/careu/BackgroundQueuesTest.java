/*
 * Tests queue classes used by background threads, without going through actions: the email payload
 * parser, and whether the email, SMS and coupon queues accept new items while their consumer is
 * busy or once a full queue is drained. takesSecondWhileSendingFirst is shared with
 * AccountJobsTest and relies on the first item blocking inside the consumer on a latch, so the
 * second producer's progress can be measured while a send is held open.
 */
package com.welnelix.careu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnelix.careu.dao.CouponInfoDao;
import com.welnelix.careu.dao.impl.BaseDaoImpl;
import com.welnelix.careu.dao.pojo.CouponInfo;
import com.welnelix.careu.dao.pojo.EmailContent;
import com.welnelix.careu.utils.coupon.CouponConsumer;
import com.welnelix.careu.utils.coupon.CouponProducer;
import com.welnelix.careu.utils.coupon.CouponQueueClass;
import com.welnelix.careu.utils.email.EmailConsumer;
import com.welnelix.careu.utils.email.EmailProducer;
import com.welnelix.careu.utils.email.EmailQueueClass;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The email payload and the queues that background threads drain (no action fills them yet).
 */
public class BackgroundQueuesTest {

    @Test
    public void payloadWithDottedAddressAndMessage() throws Exception {
        // Both the address and the message contain dots, and the message has a ". " inside; all of
        // it must come through unchanged after the "email:" prefix.
        EmailContent mail = EmailContent.deserialize("email:li.ming@mail.example.com:您好. 欢迎使用 CareU.");
        assertEquals("li.ming@mail.example.com", mail.getDestEmailAddr());
        assertEquals("您好. 欢迎使用 CareU.", mail.getMessage());
    }

    @Test
    public void queueTakesEmailWhileSending() throws Exception {
        final CountDownLatch sending = new CountDownLatch(1), release = new CountDownLatch(1);
        // The consumer reading the message marks the send; it signals sending and then waits on
        // release for at most 5 seconds.
        EmailContent first = new EmailContent("a@example.com", "first") {
            @Override
            public String getMessage() { // a slow mail server: the send waits here
                sending.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                return super.getMessage();
            }
        };
        EmailQueueClass queue = new EmailQueueClass();
        assertTrue("an email is queued while another is being sent", takesSecondWhileSendingFirst(
                new EmailConsumer(queue), new EmailProducer(first, queue),
                new EmailProducer(new EmailContent("b@example.com", "second"), queue), sending, release));
    }

    /**
     * Starts the consumer, adds the first item, and once its send is held at `sending` tells whether the second
     * producer gets its item in before `release` lets the send go on.
     */
    static boolean takesSecondWhileSendingFirst(Runnable consumer, Runnable first, Runnable second,
            CountDownLatch sending, CountDownLatch release) throws InterruptedException {
        // Daemon so that a consumer still looping or blocked does not keep the test JVM alive.
        Thread consumerThread = new Thread(consumer);
        consumerThread.setDaemon(true);
        consumerThread.start();
        first.run();
        // If the consumer never starts the first send within 5 s the test fails here instead of
        // measuring nothing.
        assertTrue(sending.await(5, TimeUnit.SECONDS));
        Thread producer = new Thread(second);
        producer.start();
        // The second producer gets 2 seconds; if it is still alive afterwards, the queue did not
        // take its item during the send.
        producer.join(2000);
        boolean queued = !producer.isAlive();
        // Released in every case so the consumer can finish the first send.
        release.countDown();
        return queued;
    }

    @Test
    public void fullCouponQueueTakesMoreOnceDrained() throws Exception {
        // A DAO whose update does nothing, so the coupon consumer can run without a database.
        class NoDb extends BaseDaoImpl<CouponInfo, Long> implements CouponInfoDao {
            @Override
            public void update(CouponInfo coupon) {
            }
        }
        CouponQueueClass queue = new CouponQueueClass();
        queue.setCouponInfoDao(new NoDb());
        // These 100 items are meant to fill the queue, so the producer started next has to wait.
        for (int i = 0; i < 100; i++) {
            queue.adds(new CouponInfo());
        }
        Thread producer = new Thread(new CouponProducer(queue, new CouponInfo()));
        producer.setDaemon(true);
        producer.start();
        // Polls up to 200 times at 10 ms, about 2 s, until the producer is blocked in WAITING, so
        // the consumer starts only after the queue is full.
        for (int i = 0; i < 200 && producer.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        Thread consumer = new Thread(new CouponConsumer(queue));
        consumer.setDaemon(true);
        consumer.start();
        producer.join(2000);
        // Once the consumer drains items, the waiting producer must be let in and finish within 2
        // s.
        assertFalse("a producer waiting on the full queue gets in", producer.isAlive());
    }
}
