/*
 * Returns a random int or boolean from a new Random seeded with the current time in milliseconds.
 */
package com.calvovex.util;

import java.util.Random;

/**
* 产生随机数工具类
* 
*/
public class RandomUtil {
	
	/**
	 * 获得随机整数（小于传入的最大值）
	 * @param maxValue
	 * @return
	 */
	public static int randomInt(int maxValue){
		// maxValue must be positive, or nextInt throws IllegalArgumentException.
		Random rand = new Random(System.currentTimeMillis());
		return rand.nextInt(maxValue);
	}
	
	/**
	 * 获得随机布尔值
	 * @return
	 */
	public static boolean randomBoolean(){
		Random rand = new Random(System.currentTimeMillis());
		return rand.nextBoolean();
	}
}
