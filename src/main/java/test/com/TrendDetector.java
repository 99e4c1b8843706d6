/*
 * Tracks two streams of readings, one float and one short per update, in ring buffers of 5 and 8
 * slots, and keeps two flags. active is set after more than three consecutive floats below 0.6, or
 * when the full float buffer averages below 0.6. detected is set only while active, when the eight
 * shorts, read as four slot pairs, all change the same way by at least 30% and the even-slot sum
 * and the odd-slot sum differ by more than 1.5 times. update does all of this in one pass, and the
 * other private helpers repeat pieces of it. reset must run first because it allocates both
 * buffers.
 */
package test.com;

public final class TrendDetector {

	/**
	 * 标识是否处于低信号状态（连续低值或平均值低于阈值）
	 */
	boolean active = false;

	/**
	 * 标识是否检测到了趋势
	 */
	boolean detected = false;

	/**
	 * 低值阈值
	 */
	float lowThreshold = 0.6f;

	/**
	 * 连续低于阈值的次数
	 */
	int lowCount = 0;

	/**
	 * 两组数据之和的比值阈值
	 */
	float ratioThreshold = 1.5f;

	/**
	 * 短序列当前写入的位置
	 */
	int shortWriteIndex = 0;

	/**
	 * 短序列中已存入的数量
	 */
	int shortCount = 0;

	/**
	 * 0.3 变化的阈值
	 */
	float changeThreshold = 0.3f;

	/**
	 * 浮点序列中已存入的数量
	 */
	int sampleCount = 0;

	/**
	 * 浮点序列当前写入的位置
	 */
	int sampleWriteIndex = 0;


	/**
	 * short值序列（环形缓冲）
	 */
	short[] shortHistory;

	/**
	 * 浮点值序列（环形缓冲）
	 */
	float[] floatHistory;

	/**
	 * 构造方法，用于初始化
	 */
	TrendDetector() {
		// reset allocates both arrays, and without it every update would fail on null buffers.
		reset();
	}

	/**
	 * 求数组的平均值，数组为null时返回0
	 */
	private static float average(float[] sample) {
		if(sample==null) {
			return 0f;
		}
		float sum = 0;
		for(int i=0;i<sample.length;i++) {
			sum += sample[i];
		}
		// An empty array would give 0/0, which is NaN in float arithmetic; the only arrays passed
		// here are the 5-slot float buffer.
		return sum/sample.length;
	}

	/**
	 * 比较两个数的变化趋势：相对差值达到阈值时返回1或-1，否则返回0
	 */
	private int compareTrend(int n1,int n2) {
		// The difference is taken relative to the larger value: 100 vs 60 gives 40/100 = 0.4 ≥ 0.3
		// and returns 1, 60 vs 100 returns -1, and 100 vs 80 gives 0.2 and returns 0. Equal values
		// return 0.
		if(n1>n2) {
			if(((float)(n1-n2)/n1) >= this.changeThreshold)
				return 1;
		} else if(n1<n2) {
			if(((float)(n2-n1)/n2) >= this.changeThreshold)
				return -1;
		}
		return 0;
	}

	/**
	 * 向浮点序列添加一个值
	 */
	private void addSample(float n) {
		// The count stops at the buffer length, so count == length means every slot holds a real
		// sample; the write index wraps to 0 and overwrites the oldest value.
		this.sampleCount = this.sampleCount >= this.floatHistory.length ? this.floatHistory.length : this.sampleCount + 1;
		this.floatHistory[this.sampleWriteIndex] = n;
		this.sampleWriteIndex ++;
		if(this.sampleWriteIndex>this.floatHistory.length-1) {
			this.sampleWriteIndex = 0;
		}
	}

	/**
	 * 记录新值并更新状态
	 */
	private void update(float f, short s) {
		/**
		 * 记录浮点值
		 */
		this.sampleCount = this.sampleCount >= this.floatHistory.length ? this.floatHistory.length : this.sampleCount + 1;
		this.floatHistory[this.sampleWriteIndex] = f;
		this.sampleWriteIndex ++;
		if(this.sampleWriteIndex>this.floatHistory.length-1) {
			this.sampleWriteIndex = 0;
		}


		/**
		 * 记录short值
		 */
		this.shortCount = this.shortCount >= this.shortHistory.length ? this.shortHistory.length : this.shortCount + 1;
		this.shortHistory[this.shortWriteIndex] = s;
		this.shortWriteIndex ++;
		if(this.shortWriteIndex > this.shortHistory.length - 1) {
			this.shortWriteIndex = 0;
		}

		// lowCount is the run of consecutive readings below lowThreshold, and any reading at or
		// above it restarts the run.
		if(f<this.lowThreshold) {
			this.lowCount ++;
		} else {
			this.lowCount = 0;
		}
		// The fourth consecutive low reading activates. Otherwise a full buffer such as 0.5, 0.5,
		// 0.5, 0.7, 0.7 averages 0.58 < 0.6 and still activates.
		if(this.lowCount > 3) {
			this.active = true;
		}
		else{
			this.active = this.sampleCount >= this.floatHistory.length && average(this.floatHistory) < this.lowThreshold;
		}



		/**
		 * 判断短序列各组趋势是否一致，且两组之和的比值是否超过阈值
		 */
		if(this.active) {
			boolean consistentTrend = false;
			/**
			 * 短序列已填满时
			 */
			if(this.shortCount >= this.shortHistory.length) {
				/**
				 * groupCount 为数组长度的一半，后面判断中需要用到这个值
				 */
				int groupCount = this.shortHistory.length / 2;
				/**
				 * 每组相邻两个值的趋势
				 */
				int[] seqs = new int[groupCount];

				/**
				 * trendflag = 所有组的趋势都不为0且相同
				 */
				boolean trendflag = true;
				for(int i=0;i<groupCount;i++) {
					// Pairs are fixed slots (0,1), (2,3), (4,5), (6,7), not arrival order. When
					// the next write slot is odd, one pair holds the newest value beside the
					// oldest one.
					seqs[i] = compareTrend(shortHistory[2*i], shortHistory[2*i+1]);
					if(seqs[i]==0) {
						trendflag = false;
						break;
					}
				}
				// Reached only if every pair changed; then all pairs must share the sign of the
				// first.
				if(trendflag) {
					trendflag = true;
					for(int i=1;i<groupCount;i++) {
						if(seqs[i]!=seqs[0]) {
							trendflag = false;
							break;
						}
					}
					consistentTrend = trendflag;
				}
			}
			if(consistentTrend) {
				int len = this.shortHistory.length / 2;
				float sum1 = 0,sum2 = 0;
				// Four pairs of (100,60) give 400 vs 240, a ratio of 1.67 > 1.5, so detected is
				// set. Pairs of (100,68) pass the trend test, but 400/272 ≈ 1.47 fails.
				for(int i=0;i<len;i++) {
					sum1 += this.shortHistory[i*2];
					sum2 += this.shortHistory[i*2+1];
				}
				if(sum1<sum2) {
					if(sum2/sum1 > this.ratioThreshold) {
						this.detected = true;
						// Returning skips the reset below; equal sums fall through to false.
						return;
					}
				} else if(sum1>sum2) {
					if(sum1/sum2 > this.ratioThreshold) {
						this.detected = true;
						return;
					}
				}
			}
		}
		// Reached when the detector is inactive, the short buffer is not full, the trends are
		// mixed, or the ratio is too small, so detected reflects only the latest update.
		this.detected = false;
	}

	/**
	 * 向短序列添加一个值
	 */
	private void addValue(short n) {
		this.shortCount = this.shortCount >= this.shortHistory.length ? this.shortHistory.length : this.shortCount + 1;
		this.shortHistory[this.shortWriteIndex] = n;
		this.shortWriteIndex ++;
		if(this.shortWriteIndex>this.shortHistory.length-1) {
			this.shortWriteIndex = 0;
		}
	}

	private boolean isActive() {
		return this.active;
	}

	/**
	 * Shares lowCount with update, so feeding the same reading to both counts it twice.
	 */
	private boolean trackLow(float f) {
		if(f<this.lowThreshold) {
			this.lowCount ++;
		} else {
			this.lowCount = 0;
		}
		if(this.lowCount>3) {
			return true;
		} else return false;
	}

	private boolean isDetected() {
		return this.detected;
	}

	/**
	 * 短序列已填满、各组趋势一致，且两组之和的比值超过阈值
	 */
	private boolean isSustainedTrend() {
		if(this.shortCount>=this.shortHistory.length) {
			int groupCount = this.shortHistory.length/2;
			int[] seqs = new int[groupCount];
			boolean consistent = true;
			for(int i=0;i<groupCount;i++) {
				seqs[i] = compareTrend(shortHistory[2*i], shortHistory[2*i+1]);
				if(seqs[i]==0) {
					consistent = false;
					break;
				}
			}
			if(consistent) {
				consistent = true;
				for(int i=1;i<groupCount;i++) {
					if(seqs[i]!=seqs[0]) {
						consistent = false;
						break;
					}
				}
				if(consistent) {
					int len = this.shortHistory.length/2;
					float sum1=0, sum2=0;
					for(int i=0;i<len;i++) {
						sum1 += shortHistory[2*i];
						sum2 += shortHistory[2*i+1];
					}
					if(sum1<sum2) {
						return sum2/sum1>this.ratioThreshold;
					}
					// Equal sums give false, as in update.
					return sum1>sum2 && sum1/sum2>this.ratioThreshold;
				}
			}
		}
		return false;
	}

	/**
	 * 两组之和的比值是否超过阈值
	 */
	private boolean isRatioExceeded() {
		// Unlike isSustainedTrend, this does not require a full buffer, so unwritten slots count
		// as zero.
		int len = this.shortHistory.length/2;
		float sum1=0, sum2=0;
		for(int i=0;i<len;i++) {
			sum1 += shortHistory[2*i];
			sum2 += shortHistory[2*i+1];
		}
		if(sum1<sum2) {
			if(sum2/sum1>this.ratioThreshold) {
				return true;
			}
		} else if(sum1>sum2) {
			if(sum1/sum2>this.ratioThreshold) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 短序列已填满且各组趋势都不为0且相同
	 */
	private boolean isConsistentTrend() {
		if(this.shortCount >= this.shortHistory.length) {
			int groupCount = this.shortHistory.length / 2;
			int[] seqs = new int[groupCount];
			for(int i=0;i<groupCount;i++) {
				seqs[i] = compareTrend(shortHistory[2*i], shortHistory[2*i+1]);
				if(seqs[i] == 0) {
					return false;
				}
			}
			for(int i=1;i<groupCount;i++) {
				if(seqs[i]!=seqs[0]) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Requires all five slots to be written, since unwritten zeros would pull the mean down.
	 */
	private boolean isLowAverage() {
		if(this.sampleCount >= this.floatHistory.length) {
			float v = average(this.floatHistory);
			if(v < this.lowThreshold) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 重置所有状态和序列
	 */
	public final void reset() {
		this.active = false;
		this.detected = false;
		// These sizes set the windows: a mean over 5 floats and four pairs from 8 shorts.
		this.floatHistory = new float[5];
		this.sampleCount = 0;
		this.sampleWriteIndex = 0;
		this.shortWriteIndex = 0;
		this.shortCount = 0;
		this.shortHistory = new short[8];
		this.lowCount = 0;
	}

}
