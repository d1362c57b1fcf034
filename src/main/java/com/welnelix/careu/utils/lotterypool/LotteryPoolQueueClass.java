/*
 * Bounded producer-consumer queue of prize pool infos guarded by the instance monitor: adds blocks
 * at 100 items, retrieve blocks at zero, and each wakes the other with notifyAll. The consumer
 * saves each pool with its count lowered by one.
 */
package com.welnelix.careu.utils.lotterypool;

import com.welnelix.careu.dao.LotteryPrizePoolInfoDao;
import com.welnelix.careu.dao.pojo.LotteryPrizePoolInfo;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LotteryPoolQueueClass {

	private static final Logger log = LoggerFactory.getLogger(LotteryPoolQueueClass.class);

	private volatile CopyOnWriteArrayList<LotteryPrizePoolInfo> poolQueue = new CopyOnWriteArrayList<LotteryPrizePoolInfo>();

	/**
	 * getInstance's double-checked locking relies on this being volatile so that other threads
	 * never see a half-built instance.
	 */
	private volatile static LotteryPoolQueueClass _instance;

	private int queueMaxSize = 100;

	@Resource(name = "lotteryPrizePoolInfoDao")
	public LotteryPrizePoolInfoDao lotteryPrizePoolInfoDao;

	public static LotteryPoolQueueClass getInstance() {
		if (_instance == null) {
			synchronized (LotteryPoolQueueClass.class) {
				if (_instance == null) {
					_instance = new LotteryPoolQueueClass();
				}
			}
		}
		return _instance;
	}


	// 从等待队列中获取奖池信息
	public synchronized void retrieve() throws Exception {
		// The monitor is held for the whole endless loop and released only inside wait(), so adds
		// can run only once the queue has drained.
		while (true) {
			while (poolQueue.isEmpty()) {
				log.debug("waiting Lottery Prize Pool Info ...");
				wait(); // 如果等待队列为空，则让线程进入等待状态
			}
			LotteryPrizePoolInfo lotteryPrizePoolInfo = poolQueue.remove(0);
			notifyAll();
			try {
				LotteryPrizePoolInfo newLotteryPrizePoolInfo = lotteryPrizePoolInfoDao.get(lotteryPrizePoolInfo.getPoolID());
				// Uses the freshly stored count, not the queued object's, which only supplies the
				// ID; e.g. a stored 5 is saved as 4.
				AtomicInteger newCount = new AtomicInteger(newLotteryPrizePoolInfo.getCount());
				newLotteryPrizePoolInfo.setCount(newCount.decrementAndGet());
				lotteryPrizePoolInfoDao.update(newLotteryPrizePoolInfo);
			} catch (Exception e) {
				// A failed lookup or update, including one from an unset DAO, is only logged; that
				// decrement is lost, and the loop moves on to the next item.
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * @Description Adding prize pool info into the waiting queue
	 */
	public synchronized void adds(LotteryPrizePoolInfo lotteryPrizePoolInfo) throws InterruptedException {
		while (poolQueue.size() == queueMaxSize) {
			wait(); // stop adding prize pool info into the queue if the queue
					// reaches the max capacity
		}
		poolQueue.add(lotteryPrizePoolInfo);
		notifyAll();
	}

	public void setLotteryPrizePoolInfoDao(LotteryPrizePoolInfoDao lotteryPrizePoolInfoDao) {
		this.lotteryPrizePoolInfoDao = lotteryPrizePoolInfoDao;
	}
}
