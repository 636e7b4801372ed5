/*
 * Keeps a sliding time window of samples and answers count, average, min and max over the samples
 * still inside it. Each sample is stamped with its creation time and carries an optional key and
 * an optional numeric value. Every add and every query first drops expired samples from the head
 * of the queue, so results cover only the last interval. All public methods are synchronized on
 * the instance, and the protected helpers rely on being called from inside them.
 */
package pl.syledor.dynx.lang.statistics;

import java.util.LinkedList;
import java.util.Queue;

public class TemporalStats {

	/**
	 * The timestamp is taken at construction, so a sample's age counts from when getSampleObject
	 * creates it inside addSample.
	 */
	private static class Sample
	{
		public long timestamp;
		public Object key;
		public Double value;
		
		public Sample()
		{
			initialize();
		}
		protected void initialize()
		{
			timestamp = System.currentTimeMillis();
			value = null;
			key = null;
		}
	}
	
	private int interval;
	private boolean enabled;
    protected Queue<Sample> samplesQueue = new LinkedList<Sample>();
    /**
     * Shared sentinel key for samples added without a key. Key-less queries pass null and see
     * every sample, while a keyed query matches these only if its key equals this object.
     */
    protected static Object UNDEFINED_KEY = new Object();

//	------------------------------------------------------------------------
	
	public TemporalStats(int interval)
	{
        enabled = true;
		// Stored in milliseconds while the constructor takes seconds, so 60 becomes 60000.
		this.interval = interval * 1000;
	}

	public int getInterval()
	{
		return interval / 1000;
	}
	
//	------------------------------------------------------------------------
	
    public synchronized void addSample()
    {
    	addSample(UNDEFINED_KEY, null);
    }
	
    public synchronized void addSample(double value)
    {
    	addSample(UNDEFINED_KEY, new Double(value));
    }
    
	public synchronized void addSample(Object key, double value)
    {
    	addSample(key, new Double(value));
    }
    
    public synchronized void addSample(Object key)
    {
    	addSample(key, null);
    }
    
	/**
	 * A null value still records the sample, so it counts in getCount but is skipped by average,
	 * min and max. While disabled the call does nothing.
	 */
	protected void addSample(Object key, Double value)
    {
		if (enabled)
		{
			removeOutdatedSamples();
	        Sample sample = getSampleObject();
	        sample.key = key;
	        sample.value = value;
	        samplesQueue.offer(sample);
		}
    }

//  ------------------------------------------------------------------------
    
	public synchronized int getCount()
	{
		return getCount(null);
	}

	public synchronized int getCount(Object key)
	{
	    return getSamples(key).size();
	}

//  ------------------------------------------------------------------------
	
	public synchronized double getCountApprox(int approxTime)
	{
		// Scales the window count to another span: with a 60 s window, 30 samples and approxTime
		// 10, the factor is 10000/60000 and the result is 5.0.
		double factor = approxTime * 1000.0 / interval;
	    return getCount() * factor;
	}

	public synchronized double getCountApprox(Object key, int approxTime)
	{
		double factor = approxTime * 1000.0 / interval;
	    return getCount(key) * factor;
	}

//  ------------------------------------------------------------------------
	
    public synchronized Double getAverage(Object key)
    {
        int count = 0;
        double sum = 0;
        for (Sample sample : getSamples(key))
        {
        	if (sample.value != null)
        	{
        		sum += sample.value;
        		count++;
        	}
        }
        // Returns null rather than 0 when no sample in the window carries a value.
        return count == 0 ? null : sum / count;
    }

    public synchronized Double getAverage()
    {
    	return getAverage(null);
    }

//  ------------------------------------------------------------------------
    
    public synchronized Double getMin(Object key)
    {
        double min = 0;
        // The flag lets the first value seed the minimum, so all-positive values are not undercut
        // by the initial 0.
        boolean minSet = false;
        for (Sample sample : getSamples(key))
        {
        	if (sample.value != null)
        		if (!minSet || sample.value < min)
        		{
        			min = sample.value;
        			minSet = true;
        		}
        }
        return minSet ? min : null;
    }

    public synchronized Double getMin()
    {
    	return getMin(null);
    }
    
//  ------------------------------------------------------------------------
    
    public synchronized Double getMax(Object key)
    {
        double max = 0;
        boolean maxSet = false;
        for (Sample sample : getSamples(key))
        {
        	if (sample.value != null)
        		if (!maxSet || sample.value > max)
        		{
        			max = sample.value;
        			maxSet = true;
        		}
        }
        return maxSet ? max : null;
    }

    public synchronized Double getMax()
    {
    	return getMax(null);
    }
    
//  ------------------------------------------------------------------------

    public synchronized void setEnabled(boolean enabled)
    {
    	// Disabling discards the current window, so re-enabling starts from an empty queue.
    	if (!enabled)
			samplesQueue.clear();
		this.enabled = enabled;
    }
    
    
//  ------------------------------------------------------------------------
    
    protected Queue<Sample> getSamples(Object key)
    {
        //  ensure that our samples are up to date
        removeOutdatedSamples();
		// A null key returns the live queue itself rather than a copy. A non-null key builds a new
		// queue of the samples whose key equals it, in arrival order.
		if (key == null)
			return samplesQueue;

		Queue<Sample> result = new LinkedList<Sample>();
		for (Sample sample : samplesQueue)
			if (key.equals(sample.key))
				result.offer(sample);
		return result;
    }
	
    protected void removeOutdatedSamples()
    {
        long currentTimestamp =  System.currentTimeMillis();
        for (;;)
        {
	        Sample sample = samplesQueue.peek();
	        if (sample == null)
	        	break;
            // Samples are appended as they are created, so the oldest sits at the head and the
            // scan stops at the first one still inside the window. A sample exactly interval ms
            // old is kept: with interval 5000 and timestamp 1000, it survives at 6000 and is
            // removed at 6001.
            if (currentTimestamp - sample.timestamp > interval)
            {
            	sample = samplesQueue.poll();
    			discardSampleObject(sample);
            }
            else 
            	break;
        }
    }
 
    
    protected Sample getSampleObject()
    {
    	return new Sample();
    }
    protected void discardSampleObject(Sample sample)
    {
    	sample = null;
    }
}
