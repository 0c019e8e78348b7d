/*
 * Eagerly created singleton holding one fixed thread pool of processors × 2 + 1 threads, e.g. 9 on
 * 4 cores; execute after shutdown is rejected.
 */
package com.mirirel.party.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

	private static final ThreadPoolManager instance=new ThreadPoolManager();
	private ThreadPoolManager(){
		int numOfThread=Runtime.getRuntime().availableProcessors()*2+1;
		executor=Executors.newFixedThreadPool(numOfThread);
	}
	private ExecutorService executor;
	public static ThreadPoolManager getInstance(){
		return instance;
	}
	public void executeThread(Runnable run){
		executor.execute(run);
	}
	public void shutdown(){
		executor.shutdown();
	}
}
