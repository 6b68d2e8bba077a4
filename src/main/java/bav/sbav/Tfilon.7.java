package bav.sbav;

import android.app.Activity;

import bav.sbav.moladlib.DateData;
import bav.sbav.moladlib.DateHolder;
import bav.sbav.moladlib.EventData;
import bav.sbav.moladlib.HebCalendar;

/**
 * Holds per-user flags and derives day counters from today's Hebrew date. When sunset is set,
 * every counter uses the next day.
 */
public class Tfilon extends Activity {

	/**
	 * These public flags default to false. Some keyword branches in readFile test them directly,
	 * without the day mask.
	 */
	public boolean sunset;
	public boolean avel;
	public boolean chul;
	public boolean shatz;
	public boolean LEMANTZION;
	public boolean NISAN1;
	public boolean vaanenu;
	public boolean doctor;

	public int getOmerDay(int hashiftev) {
		
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		// A hashiftev of 2 always advances to the next day, 0 advances only after sunset, and any
		// other value never advances.
		if((sunset && hashiftev == 0) || hashiftev == 2)
			dh.incrementDay(1);
		
		
		return HebCalendar.getOmerDay(dh);
	}
	public int getSucotDay() {
		
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);
		
		DateData dh2 = dh.dateHebrew;
		// Days 15-21 of month 6 map to 1-7. For example, the 17th gives 3. Any other date gives 0.
		if (dh2.month==6 && dh2.day>=15 && dh2.day<=21)
			return (dh2.day-14);
		return 0;
	}
	
	public int getChanukaDay()
	{
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;
		
		if (dh2.month == 8 && dh2.day>=24)
		{
			// The 24th yields 0 and the 25th yields 1. Callers such as CHANUKA1 treat both 0 and 1
			// as matches.
			return dh2.day - 24;
		}
		if (dh2.month==9)
		{
			// check whether the previous month has a 30th day
			DateHolder dhe29 = new DateHolder();
			// Asks for the 30th of month 8 in the same year. If the day read back is not 30, month
			// 8 had only 29 days. The same test appears in getTehilimDayInMonth.
			DateData ddhe = new DateData(30,8,dh2.year);
			dhe29.acceptHebrewDate(ddhe, true);
			if (dhe29.dateHebrew.day==30)
			{
				// After a 30-day month 8, days 1-2 of month 9 map to 7-8. After a 29-day month,
				// days 1-3 map to 6-8. For example, the 3rd after a 29-day month gives 8. Any
				// other date gives -1.
				if (dh2.day<=2)
					return dh2.day+6;
			} else
			{
				if (dh2.day<=3)
					return dh2.day+5;
			}
		}

		return -1;
	}
	
	public int getElulTehilimDay()
	{
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;
		int dow = HebCalendar.getDayOfWeek(dh.dateAbsolute);
		
		//only from the start of month 5 up to the 9th of month 6
		if ((dh2.month!= 5) && !(dh2.month== 6 && dh2.day <= 9))
			return -1;
		//skip the days that have no tehilim, including the 1st and 2nd of Tishrei
		if (((dow==5) && !((dh2.day == 29) || ((dh2.month == 6) && (dh2.day == 9)))) || (dow==6) || ((dh2.month== 6) && ((dh2.day==1) || (dh2.day==2))))
			return -1;
		
		int ai = 0;
		if (dh2.month==5)
		{
			int dofmonth = dh2.day;
			if (dofmonth<=7)
			{
				// Through the 7th of month 5 the rule is that no more than two skipped days have
				// passed while dow+1 is at least the day; otherwise two are subtracted. For
				// example, day 7 with dow 3 gives 7-2 = 5.
				if (dow+1>=dh2.day)
					return 0+dofmonth;
				return 0+dofmonth-(2);
			} else
			{
				int remainder =(int)(dofmonth%7);
				// Each full week of seven days counts five readings. The remainder days lose 2
				// only when they have run more than two past dow. For example, day 12 with dow 1
				// gives remainder 5 and 5-1 = 4 > 2, so the result is 5+5-2 = 8.
				if ((remainder >dow) && (remainder-dow>2))
					ai=-2;
				// For example, day 10 with dow 2 gives remainder 3 and 3-2 = 1, so nothing is
				// subtracted and the result is 5+3 = 8.
				return 0+(dofmonth/7)*5+remainder+ai;
			}
		
		}
		else //tishrei
		{
			// Month 6 continues the count from 21. The 9th is only reached for a dow the skip test
			// above lets through.
			int dofmonth = dh2.day;
			int todelete = 2;
			if (dh2.day==9)
				return 28;
			if ((dh2.day==8) && (dow==4))
				return 27;
			if ((dh2.day==7) && (dow==3))
				return 26;
			// These day/dow pairs mean fewer of the two skipped days lie between the 1st and
			// today. todelete then drops from 2 to 1, or to 0 in the next test, which is checked
			// second and wins.
			if (((dh2.day==4) && (dow==0)) || ((dh2.day==5) && (dow==1)) || ((dh2.day==6) && (dow==2)))
				todelete=1;
			if (((dh2.day==3) && (dow==1)) || ((dh2.day==4) && (dow==2)) || ((dh2.day==5) && (dow==3)) || ((dh2.day==6) && (dow==4)))
				todelete=0;
			if (dofmonth<=7)
			{
				// Unlike month 5, this compares dow without the +1.
				if (dow>=dh2.day)
					return 21+dofmonth-todelete;
				return 21+dofmonth-todelete-(2);
			} else
			{
				// Only the 8th reaches this branch, since the 9th returned above. The result is
				// 21+5+1-todelete, which is 25 when todelete is 2.
				int remainder =(int)(dofmonth%7);
				return (21+(dofmonth/7)*5+remainder-todelete);
			}
		}
	}
	
	public int getFirstDayElul()
	{
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;
		// month 6 is first moved back one month. dh2 was read before that shift.
		if (dh2.month==6) //tishrei, go back to elul
			dh.incrementHebMonth(-1);
		if (dh2.day>1) //not the 1st of the month
		{
			// Moving back day-1 days lands on the 1st. For example, the 12th moves back 11.
			dh.incrementDay(-(dh2.day)+1);
		}
		//find the day of week of the 1st of the month
		return HebCalendar.getDayOfWeek(dh.dateAbsolute);

	}
	public int getNesieimDay() {
		
		EventData.resetDisplaySettings();
		
		DateHolder dh = new DateHolder();
		
		dh.acceptCurrentDate();
		
		if(sunset)
			dh.incrementDay(1);
		
		DateData dh2 = dh.dateHebrew;
		// Days 1-13 of month 0 return the day itself. Any other date returns 0.
		if (dh2.month==0 && dh2.day>=1 && dh2.day<=13)
			return (dh2.day);
		return 0;
		
	}
	
	public int getTehilimDayInMonth() {

		EventData.resetDisplaySettings();

		DateHolder dh = new DateHolder();

		dh.acceptCurrentDate();

		if (sunset)
			dh.incrementDay(1);

		DateData dh2 = dh.dateHebrew;

		DateData dh29 = new DateData(30, dh2.month, dh2.year);
		DateHolder dhe29 = new DateHolder();

		dhe29.acceptHebrewDate(dh29, true);

		if (dhe29.dateHebrew.day == 30)
		{
			return dh2.day;
		} else if (dh2.day < 29)
		{
			return dh2.day;
		} else
		{
			// The 29th of a 29-day month returns 31, not 29, so the last day is always reported as
			// 31. For example, in a 29-day month the 28th gives 28 and the 29th gives 31.
			return 31;
		}

	}

	/**
	 * Returns the file's text only when the keyword in occurence holds for the day. An unknown
	 * keyword or a false condition returns "". A null occurence throws on toUpperCase. Most
	 * keywords test bits of the mask h. A NO-prefixed keyword needs the same bits clear, so each
	 * pair matches on exactly one of them. TFILIN/NOTFILIN, SHIROPEND/SHIROPENND and AVEL/NOAVEL
	 * are also exact complements. MAGDIL/MIGDOL and NOMUSAF/MUSAF test the same bit.
	 */
	public String readFile(String fileName, String occurence, int hashiftev){
		
		
		// The mask is fetched once per call. LULAV_SHEHECHEYANU and CHANUKA1 also call getSucotDay
		// or getChanukaDay, which use sunset rather than hashiftev.
		long h = getNowDayData(hashiftev);
		
		// Each keyword appears in only one branch, so branch order does not change the result.
		if(occurence.toUpperCase().equals("SUN") && (h&0x2000000L)== 0x2000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSUN") && (h&0x2000000L)== 0l)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("MON") && (h&0x4000000L)== 0x4000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TUE") && (h&0x8000000L)== 0x8000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("WED") && (h&0x10000000L)== 0x10000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("THU") && (h&0x20000000L)== 0x20000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("FRI") && (h&0x40000000L)== 0x40000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOFRI") && (h&0x40000000L)== 0l)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("EM_KADOSH") && (h&0x10000000000L)== 0x10000000000L)
			return readFile(fileName);		
		else if(occurence.toUpperCase().equals("KADOSH") && (h&0x8000000000L)== 0x8000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOKADOSH") && (h&0x8000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHONANTANU") && (h&0x20000000000L)== 0x20000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOCHONANTANU") && (h&0x20000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("HAVDALA") && (h&0x40000000000L)== 0x40000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("FIRE") && (h&0x1000000000000L)== 0x1000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TISHAABEAVFIRE") && (h&0x20000000000000L)== 0x20000000000000L)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("MONTHU") && (h&0x800000L)== 0x800000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOMONTHU") && (h&0x800000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MONTHUTACHANUN") && (h&0x800000L)== 0x800000L && (h&0x200000L)== 0x200000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("RH") && (h&1L)== 1L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NORH") && (h&1L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("KAPARATPASHA") && (h&2L)== 2L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOKAPARATPASHA") && (h&2L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("LEAP") == 0 && (h&4L)== 4L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("NOLEAP") == 0 && (h&4L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("TFILIN") == 0 && (h&0x10000L)== 0l && (h&0x80L)== 0l && (h&0x100L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("NOTFILIN") == 0 && (((h&0x10000L)== 0x10000L) || ((h&0x80L)== 0x80L) || ((h&0x100L)== 0x100L)))
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("NOCHOLAMOED") == 0 && (h&0x80L)== 0l && (h&0x100L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("SHIRLAMAALOT") == 0 && (h&8L)== 0l && (h&0x10L)== 0l && (h&0x80L)== 0l && (h&0x100L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("ZMIROT") == 0 && ((h&0x2000000000000L)== 0x2000000000000L || (h&0x200000000L)== 0x200000000L || (h&0x800000000000000L)== 0x800000000000000L || (h&0x4000000000000000L)== 0x4000000000000000L || (h&1L)== 1L || (h&0x200000000000000L)== 0x200000000000000L || (h&0x400000000000000L)== 0x400000000000000L))
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("ALACOL") == 0 && ((h&0x4000000000000000L)== 0x4000000000000000L || (h&0x800000000000000L)== 0x800000000000000L))
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("SUCOT") && (h&0x80L)== 0x80L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LULAV_SHEHECHEYANU") && (h&0x80L)== 0x80L && getSucotDay() == 2 && (h&0x2000000L)== 0x2000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("PESACH") && (h&0x100L)== 0x100L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHANUKA") && (h&8L)== 8L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NISAN1") && NISAN1)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AHRON2") && (h&0x100000000000000L)== 0x100000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ASHER1") && (h&0x200000000000000L)== 0x200000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ASHER2") && (h&0x400000000000000L)== 0x400000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ZOTCHANUKA") && (h&0x2000000000000L)== 0x2000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LEMANTZION") && LEMANTZION)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOLEMANTZION") && !LEMANTZION)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("KIPURKATAN") && (h&0x4000000000000L)== 0x4000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("PURIM") && (h&0x10L)== 0x10L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOPURIM") && (h&0x10L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LEVANA") && (h&0x10000000000000L)== 0x10000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AYT") && (h&0x200L)== 0x200L)
			return readFile(fileName);		
		else if(occurence.toUpperCase().equals("NOAYT") && (h&0x200L)== 0l)
			return readFile(fileName);	
		else if(occurence.toUpperCase().equals("SUMMERTAL") && (h&0x1000L)== 0x1000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("WINTERTAL") && (h&0x2000L)== 0x2000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SUMMERBRACHA") && (h&0x4000L)== 0x4000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("WINTERBRACHA") && (h&0x8000L)== 0x8000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TISHAABEAV") && (h&0x10000L)== 0x10000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOTISHAABEAV") && (h&0x10000L)== 0l)
			return readFile(fileName);
		
		else if(occurence.toUpperCase().equals("TAANIT") && (h&0x20000L)== 0x20000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHOVVIM2") && (h&0x1000000000000000L)== 0x1000000000000000L)
			return readFile(fileName);	
		else if(occurence.toUpperCase().equals("NOTAANIT") && (h&0x20000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOGEDALYA") && (h&0x1000000L)== 0x1000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("HOSHANARABA") && (h&0x40000L)== 0x40000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOHOSHANARABA") && (h&0x40000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ZMIROTPURIM") && (h&0x200000000L)== 0x200000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("OMER") && (h&0x80000L)== 0x80000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHANUKA1") && (getChanukaDay() == 1 || getChanukaDay() == 0))
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LEDAVID") && (h&0x100000L)== 0x100000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHACHARITTACHANUN") && (h&0x200000L)== 0x200000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSHACHARITTACHANUN") && (h&0x200000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MINCHATACHANUN") && (h&0x400000L)== 0x400000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOMINCHATACHANUN") && (h&0x400000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("HALLEL") && (h&0x80000000L)== 0x80000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("FULLHALLEL") && (h&0x100000000L)== 0x100000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("VAANENU") && vaanenu && (h&0x8000L)== 0x8000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("DOCTOR") && doctor)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHATZ") && shatz)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSHATZ") && !shatz)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MAGDIL") && (h&0x400000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MIGDOL") && (h&0x400000000L)== 0x400000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LAMNATZEACH") && (h&0x800000000L)== 0x800000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOLAMNATZEACH") && (h&0x800000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("LERECHAPAYIM") && (h&0x800000000L)== 0x800000000L && (h&0x800000L)== 0x800000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHIRSHELYOMATEND") && (h&0x10000L)== 0l && (h&0x400000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHIROPEND") && (h&0x400000000L)== 0l && (h&8L)== 0l && (h&0x10L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SHIROPENND") && ((h&0x400000000L)== 0x400000000L || (h&8L)== 8L || (h&0x10L)== 0x10L))
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TORA") && (h&0x1000000000L)== 0x1000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOTORA") && (h&0x1000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("TODA") && (h&0x2000000000L)== 0x2000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOTODA") && (h&0x2000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOMUSAF") && (h&0x400000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("MUSAF") && (h&0x400000000L)== 0x400000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SLICHOTBAB") && (h&0x2000000000000000L)== 0x2000000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("SLICHOT") && (h&0x80000000000L)== 0x80000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOSLICHOT") && (h&0x80000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("17TAMMUZ") == 0 && (h&0x100000000000L)== 0x100000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("GEDALYA") == 0 && (h&0x800000000000L)== 0x800000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("10TEVET") == 0 && (h&0x400000000000L)== 0x400000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().compareTo("ESTER") == 0 && (h&0x200000000000L)== 0x200000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AVEL") && avel && (h&0x100L)== 0l && (h&0x80L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NOAVEL") && (!avel || ((h&0x100L)== 0x100L || (h&0x80L)== 0x80L)))
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("CHUL") && chul)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("ISRAEL") && !chul)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("KIPUR") && (h&0x400L)== 0x400L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("11TISHREI") && (h&0x800L)== 0x800L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("AVINU_MALKENU_KIPUR") && (h&0x400L)== 0x400L && (h&0x40000000L)== 0x40000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("RACHEL") && (h&0x40000000000000L)== 0x40000000000000L)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("NORACHEL") && (h&0x40000000000000L)== 0l)
			return readFile(fileName);
		else if(occurence.toUpperCase().equals("THREEWEEKS") && (h&0x4000000000L)== 0x4000000000L)
			return readFile(fileName);
		else
			return "";
	}
}
