package com.welnelix.careu.utils.coupon;

import com.welnelix.careu.dao.CouponInfoDao;
import com.welnelix.careu.dao.pojo.CouponInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: Thread safely queue with saving coupon info
 */
public class CouponQueueClass {

	private static final Logger log = LoggerFactory
			.getLogger(CouponQueueClass.class);

	// List containing all coupon info
	private volatile CopyOnWriteArrayList<CouponInfo> couponQueue = new CopyOnWriteArrayList<CouponInfo>();

	// instance
	private volatile static CouponQueueClass _instance;

	// max capacity in the queue
	private int queueMaxSize = 100;

	@Resource(name = "couponInfoDao")
	public CouponInfoDao couponInfoDao;

	// initialize a new coupon saving queue with the singleton pattern
	public static CouponQueueClass getInstance() {
		// Double-checked locking; the volatile field makes the instance fully built when other
		// threads see it. An instance made here gets no container injection, so the DAO must be
		// set through setCouponInfoDao.
		if (_instance == null) {
			synchronized (CouponQueueClass.class) {
				if (_instance == null) {
					_instance = new CouponQueueClass();
				}
			}
		}

		return _instance;
	}

	/**
	 * @Description: Retrieving coupon info from the waiting queue
	 */
	@Transactional
	public synchronized void retrieve() throws Exception {
		// Never returns. The monitor is released only inside wait(), so adds() can enter only
		// while the queue is empty.
		while (true) {
			while (couponQueue.isEmpty()) {
				log.debug("waiting coupon info...");
				wait(); // stop the thread if the coupon info list is empty
				log.debug("stop waiting coupon info...");
			}
			CouponInfo couponInfo = couponQueue.remove(0);
			notifyAll();
			try {
				// A failed update is logged and the coupon dropped, so one bad record does not
				// stop the loop.
				couponInfoDao.update(couponInfo);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * @Description Adding coupon info into the waiting queue
	 */
	public synchronized void adds(CouponInfo couponInfo)
			throws InterruptedException {
		while (couponQueue.size() == queueMaxSize) {
			wait(); // stop adding coupon info into the queue if the queue
					// reaches the max capacity
		}
		couponQueue.add(couponInfo);
		notifyAll();
	}

	public void setCouponInfoDao(CouponInfoDao couponInfoDao) {
		this.couponInfoDao = couponInfoDao;
	}
}
