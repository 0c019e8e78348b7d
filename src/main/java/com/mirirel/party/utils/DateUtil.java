/*
 * Static helpers that turn instants, either Date objects or int epoch times in seconds, into
 * Chinese display strings: relative ages, clock times, countdowns and fixed-pattern dates. They
 * also compute epoch-millisecond boundaries and answer small yes/no time questions. The relative
 * formatters share one pattern. Each builds Calendar boundaries at midnight today, yesterday and N
 * days back from the device clock in the default time zone, compares the release Calendar against
 * them, and falls back to fixed patterns through getDay. The countdown helpers subtract the
 * current clock from an end time in seconds. They split the remaining milliseconds into days,
 * hours, minutes and seconds by successive division and subtraction. The class has no fields, and
 * each method that depends on the present reads the clock itself.
 */
package com.mirirel.party.utils;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only static methods and no state, so callers never create an instance.
 */
public class DateUtil {

	/**
	 * Formats a Date as a clock time. Today's times have no prefix, yesterday's get "昨天 ", earlier
	 * ones back to midnight seven days ago get a weekday name, and older ones get month and day; a
	 * null date returns null. The time is "H : mm" with spaces around the colon, and any hour
	 * below 10 gets a leading zero.
	 */
	public static String getTimeDiffDesc(Date releaseDate)
		{
			if( null == releaseDate )
				{
					return null;
				}
			
			final Calendar curCal = Calendar.getInstance( );
			final Date    now     = new Date( );
			curCal.setTime( now );
			
			Calendar releaseCal = Calendar.getInstance( );
			releaseCal.setTime( releaseDate );
			
			final String[] weekDayName = { "星期日", "星期一", "星期二",
		                               	"星期三", "星期四", "星期五", "星期六"
		                               };
			
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
			// weekDayName directly: a Monday gives 2 - 1 = 1, "星期一".
			int weekday = releaseCal.get( Calendar.DAY_OF_WEEK ) - 1;
			if( weekday < 0 )
				{
					weekday = 0;
				}

			final Calendar todayFrom    = Calendar.getInstance(); //今日开始
			final Calendar today        = Calendar.getInstance(); //今日当前
			final Calendar yesterdayFrom = Calendar.getInstance(); //昨日开始
			final Calendar lastWeekFrom = Calendar.getInstance(); //上周开始

			// Copies year, month and date onto itself and zeroes hours, minutes and seconds, which
			// gives the start of today; the millisecond field keeps whatever the clock had.
			todayFrom.set( Calendar.YEAR  , today.get(Calendar.YEAR));
			todayFrom.set( Calendar.MONTH , today.get(Calendar.MONTH));
			todayFrom.set( Calendar.DATE  , today.get(Calendar.DATE));
			todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
			todayFrom.set( Calendar.MINUTE 		  , 0);
			todayFrom.set( Calendar.SECOND 		  , 0);

			// Start of yesterday: step back one calendar day from now, then zero the time of day.
			// add() rolls months and years, so on the first of a month this lands on the previous
			// month's last day.
			yesterdayFrom.setTime( now );
			yesterdayFrom.add( Calendar.DATE  	, - 1 );
			yesterdayFrom.set( Calendar.HOUR_OF_DAY    , 0 );
			yesterdayFrom.set( Calendar.MINUTE  , 0 );
			yesterdayFrom.set( Calendar.SECOND  , 0 );
			
			// Midnight seven days ago bounds the weekday branch; anything older falls through to
			// the month/day form.
			lastWeekFrom.setTime( now );
			lastWeekFrom.add( Calendar.DATE 	, - 7 ); //获取七天前
			lastWeekFrom.set( Calendar.HOUR_OF_DAY    , 0 );
			lastWeekFrom.set( Calendar.MINUTE  		  , 0 );
			lastWeekFrom.set( Calendar.SECOND  		  , 0 );
			
			int month  = releaseCal.get( Calendar.MONTH );
			int day    = releaseCal.get( Calendar.DATE  );
			int hour   = releaseCal.get( Calendar.HOUR_OF_DAY);
			int minute = releaseCal.get( Calendar.MINUTE );
			String hourZero = "";
			String minuteZero = "";
			if(hour < 10) hourZero = "0";
			if(minute < 10) minuteZero = "0";
			String retStr = "";
			
			// Branches are tested newest first. A release at 09:05 today gives "09 : 05", one at
			// 14:07 yesterday gives "昨天 14 : 07", and one three days back at 08:30 gives the
			// weekday name directly followed by "08 : 30". Future instants also satisfy
			// after(todayFrom) and print as today.
			if( releaseCal.after( todayFrom ) ) {
					
					//今天
					if(hour<6){
						//凌晨
						retStr = hourZero + hour + " : " + minuteZero + minute;
					}else if(hour<12){
						//上午
						retStr = hourZero+hour+" : "+minuteZero+minute;
					}else if(hour<13){
						//中午
						retStr = hour+" : "+minuteZero+minute;
					}else if(hour<19){
						//下午
						retStr = hour+" : "+minuteZero+minute;
					}else{
						//晚上
						retStr = hour+" : "+minuteZero+minute;
					}
				}
			else if( releaseCal.before( todayFrom ) 
				&& releaseCal.after( yesterdayFrom ) ){
					//昨天
					if(hour<6){
						//凌晨
						retStr = "昨天 "+hourZero+hour+" : "+minuteZero+minute;
					}else if(hour<12){
						//上午
						retStr = "昨天 "+hourZero+hour+" : "+minuteZero+minute;
					}else if(hour<13){
						//中午
						retStr = "昨天 "+hour+" : "+minuteZero+minute;
					}else if(hour<19){
						//下午
						retStr = "昨天 "+hour+" : "+minuteZero+minute;
					}else{
						//晚上
						retStr = "昨天 "+hour+" : "+minuteZero+minute;
					}
				} 
			else if( releaseCal.before( yesterdayFrom ) 
				&& releaseCal.after( lastWeekFrom ) ) {
					//本周
					if(hour<6){
						//凌晨
						retStr = weekDayName[weekday] + hourZero + hour + " : " + minuteZero + minute;
					}else if(hour<12){
						//上午
						retStr = weekDayName[weekday] + hourZero + hour + " : " + minuteZero + minute;
					}else if(hour<13){
						//中午
						retStr = weekDayName[weekday] + hour + " : " + minuteZero + minute;
					}else if(hour<19){
						//下午
						retStr = weekDayName[weekday] + hour + " : " + minuteZero + minute;
					}else{
						//晚上
						retStr = weekDayName[weekday] + hour + " : " + minuteZero + minute;
					}
			} else { //本周前
				// MONTH counts from zero, hence month + 1: a MONTH value of 2 prints as "3月", and
				// the date is followed directly by the time, with no space.
				if(hour<6){
					//凌晨
					retStr = (month+1)+"月"+day+"日"+hourZero + hour + " : " + minuteZero + minute;
				}else if(hour<12){
					//上午
					retStr = (month+1)+"月"+day+"日"+hourZero + hour + " : " + minuteZero + minute;
				}else if(hour<13){
					//中午
					retStr = (month+1)+"月"+day+"日"+hour + " : " + minuteZero + minute;
				}else if(hour<19){
					//下午
					retStr = (month+1)+"月"+day+"日"+hour + " : " + minuteZero + minute;
				}else{
					//晚上
					retStr = (month+1)+"月"+day+"日"+hour + " : " + minuteZero + minute;
				}
			}
			
			return retStr;
		}

	/**
	 * Returns epoch milliseconds for the next day's 00:00:00 in the default time zone, computed as
	 * the start of today plus one calendar day. The millisecond field is never reset, so it
	 * carries the clock's current milliseconds.
	 */
	public static long getTodayTime()
		{
			final Calendar curCal = Calendar.getInstance( );
			
			final Calendar todayFrom    = Calendar.getInstance(); //今日开始
			todayFrom.set( Calendar.YEAR  , curCal.get(Calendar.YEAR));
			todayFrom.set( Calendar.MONTH , curCal.get(Calendar.MONTH));
			todayFrom.set( Calendar.DATE  , curCal.get(Calendar.DATE));
			todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
			todayFrom.set( Calendar.MINUTE 		  , 0);
			todayFrom.set( Calendar.SECOND 		  , 0);
			todayFrom.add( Calendar.DATE  	, 1  );
			return todayFrom.getTimeInMillis()  ;
		}

	
	//一年后的次日零点
	public static long getNextYearTime(){

		final Calendar curCal = Calendar.getInstance( );
	    final Calendar todayFrom    = Calendar.getInstance(); //今日开始
		todayFrom.set( Calendar.YEAR  , curCal.get(Calendar.YEAR));
		todayFrom.set( Calendar.MONTH , curCal.get(Calendar.MONTH));
		todayFrom.set( Calendar.DATE  , curCal.get(Calendar.DATE));
		todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
		todayFrom.set( Calendar.MINUTE 		  , 0);
		todayFrom.set( Calendar.SECOND 		  , 0);
		// The year is added before the day, and Calendar.add pins the day-of-month to the target
		// month's length, so a leap day becomes the 28th before the one-day step.
		todayFrom.add( Calendar.YEAR, 1 );
		todayFrom.add( Calendar.DATE  	, 1  );

		return todayFrom.getTimeInMillis()  ;
	}
	
	/**
	 * Returns epoch milliseconds for the start of today moved eight calendar months ahead.
	 * Calendar.add clamps the day when the target month is shorter, so starting on the 31st can
	 * land on the 30th or the last day of February.
	 */
	public static long getRantMaxSendData(){
		final Calendar curCal = Calendar.getInstance( );
	    final Calendar todayFrom    = Calendar.getInstance(); //今日开始
		todayFrom.set( Calendar.YEAR  , curCal.get(Calendar.YEAR));
		todayFrom.set( Calendar.MONTH , curCal.get(Calendar.MONTH));
		todayFrom.set( Calendar.DATE  , curCal.get(Calendar.DATE));
		todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
		todayFrom.set( Calendar.MINUTE 		  , 0);
		todayFrom.set( Calendar.SECOND 		  , 0);
		todayFrom.add( Calendar.MONTH, 8 );

		return todayFrom.getTimeInMillis()  ;
	}
	
	
	
	
	/**
	 * Counts down from now to endTime, an epoch time in seconds, as HH:mm:ss; a past end gives
	 * "已结束". Hours are not wrapped at 24, so two days left prints "48:00:00".
	 */
	public static String getGoodsLastTime(int endTime)
	{
		String rstTime = "";//格式为 00:00:00
		int second = 1000;
		int minute = 1000*60;
		int hour = 1000*60*60;
		// Any exception is swallowed, and whatever string was built so far is returned.
		try {
			// Multiplying by 1000L keeps the product in long; int arithmetic would overflow for
			// any present-day seconds value.
			long delta = endTime*1000L - new Date().getTime();
			if(delta < 0){
				rstTime = "已结束";
			}else{
				// Worked example: 3,725,000 ms left gives 1 hour with 125,000 ms remaining, then 2
				// minutes with 5,000 ms remaining, then 5 seconds, printed "01:02:05".
				long hourNum = delta/hour;
				delta = delta - 0L;

				delta = delta - hour*hourNum;
				long minuteNum = delta/minute;

				delta = delta - minute*minuteNum;
				long secondNum = delta/second;

				
				if(hourNum < 10)
				{
					rstTime = rstTime+""+"0";
				}
				rstTime = rstTime+hourNum;
				rstTime = rstTime+":";
				if(minuteNum < 10)
				{
					rstTime = rstTime+"0";
				}
				rstTime = rstTime+minuteNum;
				rstTime = rstTime+":";
				if(secondNum < 10)
				{
					rstTime = rstTime+"0";
				}
				rstTime = rstTime+secondNum;
			}
		} catch (Exception e) {
		}
		return rstTime;
	}
	
	/**
	 * Same countdown as getGoodsLastTime, but it adds days and labels each unit, skipping any unit
	 * whose count is zero. It returns "时间结束" once the end has passed and an empty string when less
	 * than one second remains.
	 */
	public static String getOrderLastTimeTime(int matchSecond)
	{
		String rstTime = "";//格式为 ?天?小时?分中?秒
		String dSymbol = "天";
		String hSymbol = "小时";
		String mSymbol = "分中";
		String sSymbol = "秒";
		int second = 1000;
		int minute = 1000*60;
		int hour = 1000*60*60;
		int day = 1000*60*60*24;
		try {
			long delta = matchSecond*1000L - new Date().getTime();
			if(delta < 0){
				rstTime = "时间结束";
			}else{
				long dayNum = delta/day;
				delta = delta - day*dayNum;
				long hourNum = delta/hour;
				delta = delta - hour*hourNum;
				long minuteNum = delta/minute;
				delta = delta - minute*minuteNum;
				long secondNum = delta/second;

				// Hours are zero-padded only after a day count, while minutes and seconds are
				// padded whenever shown. 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second and
				// prints "1天01小时01分中01秒", but 3,661,000 ms prints "1小时01分中01秒".
				if(dayNum>0){
					rstTime = rstTime+dayNum+dSymbol;
				}
				if(hourNum>0){
					if(dayNum>0 && hourNum<10){
						rstTime = rstTime+"0";
					}
					rstTime = rstTime+hourNum+hSymbol;
				}
				if(minuteNum>0){
					if(minuteNum<10){
						rstTime = rstTime+"0";
					}
					rstTime = rstTime+minuteNum+mSymbol;
				}
				if(secondNum>0){
					if(secondNum<10){
						rstTime = rstTime+"0";
					}
					rstTime = rstTime+secondNum+sSymbol;
				}
				
			}
		} catch (Exception e) {
		}
		return rstTime;
	}
	
	/**
	 * 获取发布日期的显示,
	 * 
	 * @param releaseDate 为空时返回null
	 * @return (1)五分钟内: 	刚刚
     *         (2)一小时内: 	XX分钟
     *         (3)一天内: 	XX小时
     *         (4)一天以上: 	星期X
	 */
	public static String getTimeDisplay( Date releaseDate )
		{
			if( null == releaseDate )
				{
					return null;
				}
			
			final Calendar curCal = Calendar.getInstance( );
			final Date    now     = new Date( );
			curCal.setTime( now );
			
			Calendar releaseCal = Calendar.getInstance( );
			releaseCal.setTime( releaseDate );
			
			final String[] weekDayName = { "星期日", "星期一", "星期二",
			                               "星期三", "星期四", "星期五", "星期六"
			                             };
			
			int weekday = releaseCal.get( Calendar.DAY_OF_WEEK ) - 1;
			if( weekday < 0 )
				{
					weekday = 0;
				}

			final Calendar todayFrom    = Calendar.getInstance(); //今日开始
			final Calendar today        = Calendar.getInstance(); //今日当前
			final Calendar yesterdayFrom = Calendar.getInstance(); //昨日开始
			final Calendar lastWeekFrom = Calendar.getInstance(); //上周开始

			todayFrom.set( Calendar.YEAR  , today.get(Calendar.YEAR));
			todayFrom.set( Calendar.MONTH , today.get(Calendar.MONTH));
			todayFrom.set( Calendar.DATE  , today.get(Calendar.DATE));
			todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
			todayFrom.set( Calendar.MINUTE 		  , 0);
			todayFrom.set( Calendar.SECOND 		  , 0);

			yesterdayFrom.setTime( now );
			yesterdayFrom.add( Calendar.DATE  	, - 1 );
			yesterdayFrom.set( Calendar.HOUR_OF_DAY    , 0 );
			yesterdayFrom.set( Calendar.MINUTE  , 0 );
			yesterdayFrom.set( Calendar.SECOND  , 0 );
			
			lastWeekFrom.setTime( now );
			lastWeekFrom.add( Calendar.DATE 	, - 7 ); //获取七天前
			lastWeekFrom.set( Calendar.HOUR_OF_DAY    , 0 );
			lastWeekFrom.set( Calendar.MINUTE  		  , 0 );
			lastWeekFrom.set( Calendar.SECOND  		  , 0 );
			
			// delta is negative for a future releaseDate, which therefore lands in the first
			// branch and shows "刚刚".
			long delta = now.getTime() - releaseDate.getTime();
			
			String retstr = "";
			// Limits are strict, so exactly five minutes shows "5分钟". Counts truncate, so 150
			// minutes (9,000,000 ms) shows "2小时".
			if( delta < ( 5 * 60 * 1000 ) )
				{
					retstr = "刚刚";
				}
			else if( delta < ( 60 * 60 * 1000 ) )
				{
					retstr = delta / 60 / 1000 + "分钟";
				}
			else if( delta < ( 24 * 60 * 60 * 1000 ) )
				{
					retstr = delta / 3600 / 1000 + "小时";
				}
			else
				{
					// Beyond a day only the weekday of the release is shown, so releases exactly
					// seven days apart print the same text.
					retstr = weekDayName[weekday];
				}
			return retstr;	
		}
	

	
	/**
	 * 获取微博更新日期的显示,
	 * 
	 * @param releaseDate 为空时返回null
	 * @return 格式：
	 *      (1)一分钟内:       刚刚
     *      (2)一分钟至1小时:  XX分钟前
     *      (3)大于1小时:      XX小时前
     *      (4)大于1天:        xx天前（1-7天）
     *      (5)7天以前:        MM月DD日
	 */
	public static String getTweetTimeDisplay( Date releaseDate )
		{
			if( null == releaseDate )
				{
					return null;
				}
			
			final Calendar curCal = Calendar.getInstance( );
			final Date    now     = new Date( );
			curCal.setTime( now );
			
			Calendar releaseCal = Calendar.getInstance( );
			releaseCal.setTime( releaseDate );
			
			int weekday = releaseCal.get( Calendar.DAY_OF_WEEK ) - 1;
			int month   = releaseCal.get( Calendar.MONTH );
			int day     = releaseCal.get( Calendar.DATE  );

			final Calendar todayFrom    = Calendar.getInstance(); //今日开始
			final Calendar today        = Calendar.getInstance(); //今日当前
			final Calendar yesterdayFrom = Calendar.getInstance(); //昨日开始
			final Calendar lastWeekFrom = Calendar.getInstance(); //上周开始

			todayFrom.set( Calendar.YEAR  , today.get(Calendar.YEAR));
			todayFrom.set( Calendar.MONTH , today.get(Calendar.MONTH));
			todayFrom.set( Calendar.DATE  , today.get(Calendar.DATE));
			todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
			todayFrom.set( Calendar.MINUTE 		  , 0);
			todayFrom.set( Calendar.SECOND 		  , 0);

			yesterdayFrom.setTime( now );
			yesterdayFrom.add( Calendar.DATE  	, - 1 );
			yesterdayFrom.set( Calendar.HOUR_OF_DAY    , 0 );
			yesterdayFrom.set( Calendar.MINUTE  , 0 );
			yesterdayFrom.set( Calendar.SECOND  , 0 );
			
			lastWeekFrom.setTime( now );
			lastWeekFrom.add( Calendar.DATE 	, - 7 ); //获取七天前
			lastWeekFrom.set( Calendar.HOUR_OF_DAY    , 0 );
			lastWeekFrom.set( Calendar.MINUTE  		  , 0 );
			lastWeekFrom.set( Calendar.SECOND  		  , 0 );
			
			long delta = now.getTime() - releaseDate.getTime();
			
			String retstr = "";
			// These limits are inclusive, unlike getTimeDisplay: exactly 60,000 ms is still "刚刚",
			// and exactly one hour prints "60分钟前".
			if( delta <= ( 60 * 1000 ) ) { retstr = "刚刚"; }
			else if( delta <= ( 60 * 60 * 1000 ) ) { retstr = delta / 60 / 1000 + "分钟前"; }
			else if( delta <= ( 24 * 60 * 60 * 1000L ) ) { retstr = delta / 3600 / 1000 + "小时前"; }
			else if( releaseCal.before( todayFrom ) && releaseCal.after( lastWeekFrom ) )
				{ //本周
					// Past a day, a release after midnight seven days ago shows whole elapsed days
					// by truncation, so 50 hours back prints "2天前". Older releases print month and
					// day, with MONTH shifted from zero-based.
					retstr = delta/24/60/60/1000+"天前";
				}
			else { retstr = (month+1)+"月"+day+"日"; } //本周前 
			return retstr;
		}
	
	/**
	 * 用于消息Notice
	 * @param time 秒级时间戳，为0时返回空串
	 * @return
	 */
	public static String getMsgNoticeDisplay(int time){
		if(time == 0)
			return "";
		// Seconds become a Date through getDate, and the Date overload then chooses the wording.
		return getMsgNoticeDisplay(getDate(time));
	}
	
	/**
	 * 
	 * @param releaseDate
	 * @return 格式：
	 *      (1)一分钟内:       刚刚
     *      (2)一分钟至1小时:  XX分钟前
     *      (3)大于1小时:      XX小时前
     *      (4)大于1天:        xx天前（1-4天）
	 *      (5)四天前--第一年 	MM-DD HH:mm
	 *      (6)一年 以上 : 	 YYYY-MM-DD HH:mm
	 *      
	 */
	public static String getMsgNoticeDisplay( Date releaseDate )
	{
		// A null date yields an empty string here, whereas getTimeDisplay and getTweetTimeDisplay
		// return null.
		if( null == releaseDate )
			{
				return "";
			}
		
		final Calendar curCal = Calendar.getInstance( );
		final Date    now     = new Date( );
		curCal.setTime( now );
		
		Calendar releaseCal = Calendar.getInstance( );
		releaseCal.setTime( releaseDate );
		
		int weekday = releaseCal.get( Calendar.DAY_OF_WEEK ) - 1;
		int month   = releaseCal.get( Calendar.MONTH );
		int day     = releaseCal.get( Calendar.DATE  );

		final Calendar todayFrom    = Calendar.getInstance(); //今日开始
		final Calendar today        = Calendar.getInstance(); //今日当前
		final Calendar yesterdayFrom = Calendar.getInstance(); //昨日开始
		final Calendar fourDaysAgoFrom = Calendar.getInstance(); //四天前开始
		final Calendar oneYearAgoFrom = Calendar.getInstance(); //一年前开始

		todayFrom.set( Calendar.YEAR  , today.get(Calendar.YEAR));
		todayFrom.set( Calendar.MONTH , today.get(Calendar.MONTH));
		todayFrom.set( Calendar.DATE  , today.get(Calendar.DATE));
		todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
		todayFrom.set( Calendar.MINUTE 		  , 0);
		todayFrom.set( Calendar.SECOND 		  , 0);

		yesterdayFrom.setTime( now );
		yesterdayFrom.add( Calendar.DATE  	, - 1 );
		yesterdayFrom.set( Calendar.HOUR_OF_DAY    , 0 );
		yesterdayFrom.set( Calendar.MINUTE  , 0 );
		yesterdayFrom.set( Calendar.SECOND  , 0 );
		
		// Midnight four days ago and midnight one calendar year ago split the older cases. The
		// year step uses Calendar.add, so it follows calendar years rather than a fixed 365 days.
		fourDaysAgoFrom.setTime( now );
		fourDaysAgoFrom.add( Calendar.DATE 	, - 4 ); //获取四天前
		fourDaysAgoFrom.set( Calendar.HOUR_OF_DAY    , 0 );
		fourDaysAgoFrom.set( Calendar.MINUTE  		  , 0 );
		fourDaysAgoFrom.set( Calendar.SECOND  		  , 0 );
		
		oneYearAgoFrom.setTime( now );
		oneYearAgoFrom.add( Calendar.YEAR,  - 1 ); //获取一年前
		oneYearAgoFrom.set( Calendar.HOUR_OF_DAY    , 0 );
		oneYearAgoFrom.set( Calendar.MINUTE  		  , 0 );
		oneYearAgoFrom.set( Calendar.SECOND  		  , 0 );
		
		long delta = now.getTime() - releaseDate.getTime();
		
		String retstr = "";
		if( delta <= ( 60 * 1000 ) )
			{ 
				retstr = "刚刚";
			}
		else if( delta <= ( 60 * 60 * 1000 ) ) 
			{ 
				retstr = delta / 60 / 1000 + "分钟前";
			}
		else if( delta <= ( 24 * 60 * 60 * 1000L ) ) 
			{ 
				retstr = delta / 3600 / 1000 + "小时前";
			}
		else if( releaseCal.before( todayFrom ) && releaseCal.after( fourDaysAgoFrom ) ) { //四天内
				// Whole days by truncation, so 30 hours back prints "1天前".
				retstr = delta/24/60/60/1000+"天前";
			}
		else if( releaseCal.before( fourDaysAgoFrom ) && releaseCal.after( oneYearAgoFrom ) ) { //一年内 
				// The last two branches return the formatted date directly instead of going
				// through retstr.
				return getDay(releaseDate, "MM-dd HH:mm");
			} else { //一年前
				return getDay(releaseDate, "yyyy-MM-dd HH:mm" );
			}
		return retstr;
	}
	
	/**
	 * Current device time down to milliseconds; "SSSS" pads the millisecond count to four digits,
	 * so 5 ms prints "0005". The lint suppression covers building a SimpleDateFormat without an
	 * explicit Locale.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String now() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSSS");
        return dateFormat.format(date);
    }
	
	/**
	 * "M月dd日" leaves the month unpadded but pads the day, so the fifth day of the third month
	 * reads "3月05日", followed by two spaces and a 24-hour time with seconds.
	 */
	public static String getTime4Tweet(int time){
		return getDay(getDate(time), "M月dd日  HH:mm:ss");
	}
	
	/**
	 * The cast widens to long before scaling by 1000. Multiplying as int would overflow once the
	 * seconds exceed 2,147,483, about 25 days after the epoch.
	 */
	public static Date getDate(int time){
		return new Date(((long)time)*1000);
	}
	
	/**
	 * Differs from getTime4Broadcast only by the two spaces before the time and the added seconds
	 * field.
	 */
	public static String getTime4Evaluation(int time){
		return getDay(getDate(time), "yyyy-MM-dd  HH:mm:ss");
	}
	
	public static String getTime4Broadcast(int time){
		return getDay(getDate(time), "yyyy-MM-dd HH:mm");
	}

	/**
	 * Formats with Locale.CHINA and the default time zone. Building a new formatter per call means
	 * no SimpleDateFormat instance is shared between callers or threads.
	 */
	public static String getDay(Date d, String type) {
		SimpleDateFormat dateformat = new SimpleDateFormat(type, java.util.Locale.CHINA);
		return dateformat.format(d);
	}
	/**
	 * 是否是今天
	 * @param datePosted
	 * @return
	 */
	public static boolean isToday(Date datePosted){
		
		// True when datePosted is strictly after the start of today, so any future instant also
		// counts as today.
		final Calendar todayFrom    = Calendar.getInstance(); //今日开始
		final Calendar today        = Calendar.getInstance(); //今日当前

		todayFrom.set( Calendar.YEAR  , today.get(Calendar.YEAR));
		todayFrom.set( Calendar.MONTH , today.get(Calendar.MONTH));
		todayFrom.set( Calendar.DATE  , today.get(Calendar.DATE));
		todayFrom.set( Calendar.HOUR_OF_DAY   , 0);
		todayFrom.set( Calendar.MINUTE 		  , 0);
		todayFrom.set( Calendar.SECOND 		  , 0);
		// The today Calendar is reused to hold datePosted only after it has supplied today's
		// fields to todayFrom. Doing this earlier would build the boundary from datePosted's own
		// day.
		today.setTime(datePosted);
		return today.after(todayFrom);
	}
	
	/**
	 * Returns true from 02:01 through 05:59 device time and false otherwise; the variable second
	 * holds the minute part of the "HH:mm" text.
	 */
	public static boolean isInNonUploadAdsTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);//设置日期格式
    	String date = sdf.format(new Date(System.currentTimeMillis()));
    	// Each call writes the formatted time to standard output.
    	System.out.println(date);              
    	String[] dates = date.split(":");   
    	int hour = Integer.parseInt(dates[0]);
    	int second = Integer.parseInt(dates[1]);
    	boolean isInNonUploadTime = false;
    	// Worked cases: 02:00 passes the range check but meets the first exception and gives
    	// false. 02:01 and 05:59 give true. Any 06:xx meets the second exception, because minutes
    	// are never negative, and gives false.
    	if((2<=hour)&&(hour<=6)){
    		if((hour==2)&&(second<=0)){
    			//未有影响
    			isInNonUploadTime=false;
    		}else if((hour==6)&&(second>=0)){
    			//未有影响
    			isInNonUploadTime=false;
    		}else{
    			isInNonUploadTime=true;
    		}
    	}
    	return isInNonUploadTime;
	}
	
	
	
	/**
	 * 剩余时间
	 * @param prefix
	 * @param matchSecond
	 * @return
	 */
	public static SpannableStringBuilder getLastTime(String prefix,int matchSecond){
		// Builds a styled countdown: the prefix, then each unit as a space, a two-digit count, a
		// space and its label, with the count bold at 20dp. Once a larger unit appears, every
		// smaller one appears too, so 3,725,000 ms left yields prefix + " 01 小时 02 分 05 秒". A
		// passed end returns only "已结束" without the prefix, and under one second left returns the
		// prefix alone.
		SpannableStringBuilder sSb = new SpannableStringBuilder();
		String dSymbol = "天";
		String hSymbol = "小时";
		String mSymbol = "分";
		String sSymbol = "秒";
		int second = 1000;
		int minute = 1000*60;
		int hour = 1000*60*60;
		int day = 1000*60*60*24;
		long delta = matchSecond*1000L - new Date().getTime();
		if(delta < 0){
			sSb.append("已结束");
			return sSb;
		}
		sSb.append(prefix);
		StyleSpan sDayBold = new StyleSpan(Typeface.BOLD); // day 加粗
		StyleSpan sHourBold = new StyleSpan(Typeface.BOLD); // hour 加粗
		StyleSpan sMinBold = new StyleSpan(Typeface.BOLD); // min 加粗
		StyleSpan sSecBold = new StyleSpan(Typeface.BOLD); // 秒加粗
		// The true flag makes 20 a size in density-independent pixels rather than raw pixels.
		AbsoluteSizeSpan sDaySize = new AbsoluteSizeSpan(20, true);
		AbsoluteSizeSpan sHourSize = new AbsoluteSizeSpan(20, true);
		AbsoluteSizeSpan sMinSize = new AbsoluteSizeSpan(20, true);
		AbsoluteSizeSpan sSecSize = new AbsoluteSizeSpan(20, true);
		long dayNum = delta/day;
		delta = delta - day*dayNum;
		long hourNum = delta/hour;
		delta = delta - hour*hourNum;
		long minuteNum = delta/minute;
		delta = delta - minute*minuteNum;
		long secondNum = delta/second;
		//day
		int dSp = sSb.length();
		// dSp was read before this append, so it marks where the day segment starts. When the
		// segment is skipped, dSp equals dSt and the hour segment begins at the same offset.
		if(dayNum > 0){
			String timeStr = " ";
			if(dayNum<10){
				timeStr+="0";
			}
			timeStr =timeStr+dayNum+" "+dSymbol;
			sSb.append(timeStr);
		}
		int dSt = sSb.length();
		//hour
		int hSp = dSt;
		if(hourNum>0||dayNum>0){
			String timeStr = " ";
			if(hourNum<10){
				timeStr+="0";
			}
			timeStr =timeStr+hourNum+" "+hSymbol;
			sSb.append(timeStr);
		}
		int hSt = sSb.length();
		//minute
		int mSp = hSt;
		// A unit is shown if it or any larger unit is non-zero, so one hour, zero minutes and five
		// seconds still prints " 00 分".
		if(minuteNum>0||dayNum>0||hourNum>0){
			String timeStr = " ";
			if(minuteNum<10){
				timeStr+="0";
			}
			timeStr =timeStr+minuteNum+" "+mSymbol;
			sSb.append(timeStr);
		}
		int mSt = sSb.length();
		
		//second
		int sSp = mSt;
		if(secondNum>0||dayNum>0||hourNum>0||minuteNum>0){
			String timeStr = " ";
			if(secondNum<10){
				timeStr+="0";
			}
			timeStr =timeStr+secondNum+" "+sSymbol;
			sSb.append(timeStr);
		}
		//set
		if(dayNum>0){
			// Each span covers four characters from its segment start: the leading space, two
			// digits and the following space, which leaves the label unstyled.
			// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end join that span.
			sSb.setSpan(sDaySize, dSp, dSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			sSb.setSpan(sDayBold, dSp, dSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if(hourNum>0||dayNum>0){
			sSb.setSpan(sHourSize, hSp, hSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			sSb.setSpan(sHourBold, hSp, hSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// Same conditions as the minute append above, only reordered, so each span is set only
		// over text that was actually appended.
		if(hourNum>0||dayNum>0||minuteNum>0){
			sSb.setSpan(sMinSize, mSp, mSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			sSb.setSpan(sMinBold, mSp, mSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if(hourNum>0||dayNum>0||minuteNum>0||secondNum>0){
			sSb.setSpan(sSecSize, sSp, sSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			sSb.setSpan(sSecBold, sSp, sSp+4, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return sSb;
	}

	/*
	 * 结束时间是否还未到
	 */
	public static boolean isActivity(Integer endTime){
		// A null end counts as not active. Otherwise the result is true only while endTime, scaled
		// to milliseconds through 1000L, is strictly later than the clock.
		if(endTime==null) {
			return false;
		}
		if(endTime*1000L>System.currentTimeMillis()) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 将秒数格式化为 [时:]分:秒
	 * @param startTime 秒数
	 * @return
	 */
	public static String getLastTime(int startTime) {
		StringBuilder sb = new StringBuilder();
		// Hours appear only from 3600 seconds up and are not padded, while minutes and seconds
		// always take two digits: 3725 gives "1:02:05", and 59 gives "00:59".
		if(startTime>=3600){
			sb.append(startTime/3600);
			sb.append(":");
			startTime=startTime%3600;
		}
		int minute = startTime / 60;
		if (minute > 9) {
			sb.append(minute);
		} else {
			sb.append("0");
			sb.append(minute);
		}
		sb.append(":");
		
		// Equals startTime % 60 once the hours have been removed.
		int second = startTime-minute*60;

		if (second > 9) {
			sb.append(second);
		} else {
			sb.append("0");
			sb.append(second);
		}
		return sb.toString();
	}
	
	/**
	 * True when time2 is at least 5*60 after time1, which is five minutes when both are seconds.
	 * If time2 is earlier, the difference is negative and the result is false.
	 */
	public static boolean needDisplayTime(int time1,int time2){
		if((time2-time1)<5*60){
			return false;
		}else{
			return true;
		}
		
	}
	
	
}
