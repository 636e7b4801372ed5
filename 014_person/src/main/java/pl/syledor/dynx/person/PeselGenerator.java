/*
 * Produces random PESEL objects whose birth date falls within optional year, month and day bounds
 * and whose sex digit comes from an allowed set. A Builder records the bounds and sex choices, and
 * build() turns the sex choices into a list of digits. generate() draws a year, month, day, a
 * three-digit serial number and a sex digit, encodes the century into the month, and appends the
 * control digit from PeselControlCalculator. generate(int) repeats this to collect distinct
 * numbers, all returned through Pesel.getAssumablyValid without being checked.
 */
package pl.syledor.dynx.person;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/**
 * Generator of valid PESELs
 */
public class PeselGenerator {

	/**
	 * Has no bounds and allows both sexes, so generate() draws years from 1900 to 2100.
	 */
	private static final PeselGenerator DEFAULT = Builder.get().build();
	
	/**
	 * Null means no bound; month bounds apply only in the boundary year, and day bounds only in
	 * the boundary year and month (see generate()).
	 */
	private Integer fromYear, toYear, fromMonth, toMonth, fromDay, toDay;
	/**
	 * Digits allowed in the sex position; even digits are female and odd digits male, as
	 * Pesel.getSex() reads them.
	 */
	private List<Integer> allowedSexInts;
	
	private PeselGenerator(Integer fromYear, Integer toYear, Integer fromMonth, Integer toMonth, Integer fromDay,
			Integer toDay, List<Integer> allowedSexInts) {
		super();
		this.fromYear = fromYear;
		this.toYear = toYear;
		this.fromMonth = fromMonth;
		this.toMonth = toMonth;
		this.fromDay = fromDay;
		this.toDay = toDay;
		this.allowedSexInts = allowedSexInts;
	}
	
	/**
	 * Generates a list of valid PESELs Pesel objects that match generator's settings.
	 * @param count number of PESELs to be generated
	 * @return given number of PESELs
	 * @throws RuntimeException in case when method cannot generate ordered number of PESEL (given settings
	 * are to narrow to provide such number of PESELs)
	 */
	public List<Pesel> generate(int count) {
		Set<Pesel> generatedPesels = new HashSet<>();
		// Allows twice as many draws as requested, and the set drops duplicates by string
		// equality; count 3 allows up to 6 draws. With count 0 the loop never runs and the
		// exception is thrown. The returned order follows the HashSet, not the order of drawing.
		int iterations = 0, attemptsCount = count * 2;
		while(iterations++ < attemptsCount) {
			generatedPesels.add(generate());
			if (generatedPesels.size() == count) {
				return new LinkedList<>(generatedPesels);
			}
		}
		throw new RuntimeException("Failed to generate ordered number of PESELs: " + count + " in " + attemptsCount + " tries. "
				+ "Possibly generator's settings define to narrow range to generate ordered number of PESELs.");
	}
	
	/**
	 * Gets random number from the given [min, max] range.
	 * @param min min 
	 * @param max max
	 * @return random number in the range
	 * @throws IllegalArgumentException if max is less than min
	 */
	private static int getRandomNumberInRange(int min, int max) {
		if (min > max) {
			throw new IllegalArgumentException("max must be greater or equal to min");
		}
		Random r = new Random();
		// Both ends are included: nextInt(max-min+1) gives 0 to max-min. With min 1 and max 12,
		// nextInt(12)+1 gives 1 to 12.
		return r.nextInt(max - min + 1) + min;	
	}
	
	/**
	 * Generates random valid PESEL based on generator's settings;
	 * @throws RuntimeException in case when generator's settings are to narrow to generate at least single PESEL
	 */
	public Pesel generate() {
		
		int localFromYear = 1900;
		if (fromYear != null) {
			localFromYear = fromYear;
		}
		
		int localToYear = 2100;
		if (toYear != null) {
			localToYear = toYear;
		}
		
		int year = getRandomNumberInRange(localFromYear, localToYear);
		int localFromMonth = 1;
		// The month lower bound applies only when the drawn year equals fromYear; otherwise months
		// run from 1 to 12. With bounds from 1990-06 to 1991-03, year 1990 gives months 6–12 and
		// year 1991 gives months 1–3. Objects.equals copes with a null fromYear.
		if (Objects.equals(fromYear, year) && fromMonth != null) {
			localFromMonth = fromMonth;
		}
		int localToMonth = 12;
		if (Objects.equals(toYear, year) && toMonth != null) {
			localToMonth = toMonth;
		}
		int month = getRandomNumberInRange(localFromMonth, localToMonth);
		
		YearMonth ym = YearMonth.of(year, month);
		
		int localFromDay = 1;
		if (Objects.equals(fromYear, year) && Objects.equals(fromMonth, month) && fromDay != null) {
			localFromDay = fromDay;
		}
		// The upper day bound defaults to the real month length, for example 29 for February 2000,
		// so impossible dates are not drawn.
		int localToDay = ym.lengthOfMonth();
		if (Objects.equals(toYear, year) && Objects.equals(toMonth, month) && toDay != null) {
			localToDay = toDay;
		}
		int day = getRandomNumberInRange(localFromDay, localToDay);
		
		int number = getRandomNumberInRange(0, 999);
		
		// If both sexes were excluded the list is empty, and this call fails with
		// IllegalArgumentException from the range (0, -1).
		int sexIntIdx = getRandomNumberInRange(0, allowedSexInts.size() - 1);
		Integer sexInteger = allowedSexInts.get(sexIntIdx);
		
		// Encode century in the month field
		if (year >= 1800 && year < 1900) {
			month += 80;
		}
		if (year >= 2000 && year < 2100) {
			month += 20;
		}
		if (year >= 2100 && year < 2200) {
			month += 40;
		}
		if (year >= 2200 && year < 2300) {
			month += 60;
		}
		
		
		// Two-digit year, encoded month, day, a three-digit serial and one sex digit make ten
		// digits. For 2002-01-15 with serial 0 and sex digit 0 this gives "0221150000", control
		// digit 5, and PESEL "02211500005".
		String pesel10Digits = String.format("%02d%02d%02d%03d%d", year % 100, month, day, number, sexInteger);
		int control = PeselControlCalculator.calculate(pesel10Digits);
		String peselStr = pesel10Digits + control;
		
		return Pesel.getAssumablyValid(peselStr);
	}
	
	
	/**
	 * Gets default generator, at the moment it generates PESELs not belonging to any specific range of years,
	 * months or days of months.
	 * @return PESEL generator with default settings
	 */
	public static PeselGenerator getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Builder of PeselGenerator.
	 */
	public static class Builder {
		
		/**
		 * Same meaning as the generator's fields; a bound stays null when not set.
		 */
		private Integer fromYear, toYear, fromMonth, toMonth, fromDay, toDay;
		private boolean withMales = true;
		private boolean withFemales = true;
		
		private Builder() {
			super();
		}
		
		public Builder fromYear(int year) {
			// 1800 is the lowest year the month encoding covers.
			if (year < 1800) {
				throw new IllegalArgumentException("Miniumum required year is 1800");
			}
			this.fromYear = year;
			return this;
		}
		
		public Builder toYear(int year) {
			// A year of 2300 or later would need a month offset the decoding does not have.
			if (year >= 2300) {
				throw new IllegalArgumentException("Maximum allowed year is 2299");
			}
			this.toYear = year;
			return this;
		}
		
		public Builder fromMonth(int month) {
			// A month bound needs a year bound because generate() applies it only in that year;
			// days likewise need months.
			if (fromYear == null) {
				throw new IllegalArgumentException("First define fromYear");
			}
			this.fromMonth = month;
			return this;
		}
		
		public Builder toMonth(int month) {
			if (toYear == null) {
				throw new IllegalArgumentException("First define toYear");
			}
			this.toMonth = month;
			return this;
		}
		
		public Builder fromDay(int day) {
			if (fromMonth == null) {
				throw new IllegalArgumentException("First define fromMonth");
			}
			this.fromDay = day;
			return this;
		}
		
		public Builder toDay(int day) {
			if (toMonth == null) {
				throw new IllegalArgumentException("First define toMonth");
			}
			this.toDay = day;
			return this;
		}

		public Builder withMales() {
			this.withMales = true;
			return this;
		}
		
		public Builder withoutMales() {
			this.withMales = false;
			return this;
		}
		
		public Builder withFemales() {
			this.withFemales = true;
			return this;
		}
		
		public Builder withoutFemales() {
			this.withFemales = false;
			return this;
		}
		
		public Builder withBirthDate(LocalDate bdate) {
			// Sets both ends of every bound equal, so every draw yields exactly this date and only
			// the serial number and sex digit vary.
			this.fromYear = this.toYear = bdate.getYear();
			this.fromMonth = this.toMonth = bdate.getMonthValue();
			this.fromDay = this.toDay = bdate.getDayOfMonth();
			return this;
		}
		
		public PeselGenerator build() {
			// Each digit appears once in the list, so every allowed digit is equally likely in
			// generate().
			List<Integer> allowedSexInts = new LinkedList<>();
			if (withFemales) {
				allowedSexInts.add(0);
				allowedSexInts.add(2);
				allowedSexInts.add(4);
				allowedSexInts.add(6);
				allowedSexInts.add(8);
			}
			if (withMales) {
				allowedSexInts.add(1);
				allowedSexInts.add(3);
				allowedSexInts.add(5);
				allowedSexInts.add(7);
				allowedSexInts.add(9);
			}
			return new PeselGenerator(fromYear, toYear, fromMonth, toMonth, fromDay, toDay, allowedSexInts);
		}
		
		public static Builder get() {
			return new Builder();
		}
	}
}
