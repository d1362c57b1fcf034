package com.welnelix.careu.utils.mbean;

/**
 * Class Description: Interface of LotteryMBean
 *
 */
public interface SelectedMethodsInterface {

	/**
	 * Method Description: set weather is lottering
	 * @param isStartedLottery
	 */
	public void setIsStartedLottery(boolean isStartedLottery);
	
	/**
	 * Method Description: set whether need to reset pool 
	 * @param isSetPoolEmpty
	 */
	public void setIsSetPoolEmpty(boolean isSetPoolEmpty);

	/**
	 * Method Description: set min prize value
	 * @param min
	 */
	public void setMin(int min);
	
	/**
	 * Method Description: set max prize value
	 * @param max
	 */
	public void setMax(int max);

	/**
	 * 
	 * Method Description: get lottery result from queue
	 * @return lottery results
	 */
	public Long[] getResultHistory();
}
