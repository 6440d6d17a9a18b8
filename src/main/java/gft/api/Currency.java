/*
 * Defines a fixed table of currencies as shared constants of an Enumerable subclass, each with a
 * numeric code, a symbol, a description and a count of fraction digits. The constants are built in
 * declaration order during class initialization, and MAJOR_CURRENCY is declared after them, so it
 * holds the already built USD instance rather than null. The constructor is private, so the
 * constants declared here are the only instances this class creates. Callers resolve a currency
 * from a symbol or an integer code through find or byCode, which pass the lookup to the inherited
 * findByName and findByCode with Currency.class. They then read getDesc and getFracCount from the
 * instance that comes back.
 */
package gft.api;

import com.deware.enum11.Enumerable;

public class Currency extends Enumerable {
	/**
	 * Plain public string constant that nothing in this class reads; it takes no part in the
	 * currency table or in the lookups.
	 */
	public static final String CLSID =
		"$Id: Currency.java 332 2009-03-17 15:54:39Z jdoe $";

	/**
	 * USD is the only constant with code 0. Every other constant uses a code from 30000 to 30181,
	 * each one higher than the constant declared before it, so the next unused code after the
	 * table is 30182. The last argument, 4 here, is the digit count later returned by
	 * getFracCount.
	 */
	public final static Currency USD = new Currency(0, "USD", "US Dollar",
	4);

	/**
	 * Codes follow declaration order, not the alphabetical order of symbols, so a code cannot be
	 * worked out from the letters. For example, EUR is 30004 while AED, which sorts earlier, is
	 * 30026.
	 */
	public final static Currency AUD = new Currency(30000, "AUD", "Australian Dollar",
	4);

	public final static Currency CAD = new Currency(30001, "CAD", "Canadian Dollar", 4);

	public final static Currency CHF = new Currency(30002, "CHF", "Swiss Franc", 4);

	public final static Currency DKK = new Currency(30003, "DKK", "Danish Krone", 4);

	public final static Currency EUR = new Currency(30004, "EUR", "Euro", 4);

	public final static Currency GBP = new Currency(30005, "GBP", "Pound Sterling",
	4);

	public final static Currency JPY = new Currency(30006, "JPY", "Japanese Yen", 4);

	public final static Currency MYR = new Currency(30007, "MYR", "Malaysian Ringgit",
	4);

	public final static Currency NLG = new Currency(30008, "NLG", "Netherlands Guilder",
	4);

	public final static Currency NOK = new Currency(30009, "NOK", "Norwegian Kroner", 4);

	public final static Currency NZD = new Currency(30010, "NZD", "New Zealand Dollar",
	4);

	public final static Currency SGD = new Currency(30011, "SGD", "Singapore Dollar",
	4);

	public final static Currency SEK = new Currency(30012, "SEK", "Swedish Krona", 4);

	public final static Currency ZAR = new Currency(30013, "ZAR", "South African Rand",
	4);

	/**
	 * THB is the only constant built with 2 fraction digits, and every other constant passes 4.
	 * Code that scales or formats amounts by getFracCount must therefore read it per currency
	 * instead of assuming one fixed value.
	 */
	public final static Currency THB = new Currency(30014, "THB", "Thai Baht", 2);

	public final static Currency PLN = new Currency(30015, "PLN", "New Zloty", 4);

	public final static Currency HUF = new Currency(30016, "HUF", "Forint", 4);

	public final static Currency CZK = new Currency(30017, "CZK", "Czech Koruna", 4);

	public final static Currency MXN = new Currency(30018, "MXN", "Mexican New Peso",
	4);

	public final static Currency KRW = new Currency(30019, "KRW", "Won", 4);

	public final static Currency HKD = new Currency(30020, "HKD", "Hong Kong Dollar",
	4);

	public final static Currency INR = new Currency(30021, "INR", "Indian Rupee", 4);

	public final static Currency TRY = new Currency(30022, "TRY", "New Turkish Lira",
	4);

	public final static Currency ILS = new Currency(30023, "ILS", "New Israeli Shekel",
	4);

	public final static Currency SKK = new Currency(30024, "SKK", "Slovakian Koruna",
	4);

	public final static Currency BTN = new Currency(30025, "BTN", "Ngultrum", 4);

	public final static Currency AED = new Currency(30026, "AED", "UAE Dirham", 4);

	public final static Currency AFN = new Currency(30027, "AFN", "Afghani", 4);

	public final static Currency ALL = new Currency(30028, "ALL", "Lek", 4);

	public final static Currency AMD = new Currency(30029, "AMD", "Armenian Dram",
	4);

	public final static Currency ANG = new Currency(30030, "ANG", "Netherlands Antillian Guilder",
	4);

	public final static Currency AOA = new Currency(30031, "AOA", "Kwanza", 4);

	public final static Currency ARS = new Currency(30032, "ARS", "Argentine Peso",
	4);

	public final static Currency AWG = new Currency(30033, "AWG", "Aruban Guilder",
	4);

	public final static Currency AZN = new Currency(30034, "AZN", "Azerbaijanian Manat",
	4);

	public final static Currency BZD = new Currency(30035, "BZD", "Belize Dollar", 4);

	public final static Currency BAM = new Currency(30036, "BAM", "Convertible Marks",
	4);

	public final static Currency BBD = new Currency(30037, "BBD", "Barbados Dollar",
	4);

	public final static Currency BDT = new Currency(30038, "BDT", "Taka", 4);

	public final static Currency BGN = new Currency(30039, "BGN", "Bulgarian Lev",
	4);

	public final static Currency BHD = new Currency(30040, "BHD", "Bahraini Dinar ",
	4);

	public final static Currency BIF = new Currency(30041, "BIF", "Burundi Franc",
	4);

	public final static Currency BMD = new Currency(30042, "BMD", "Bermudian Dollar",
	4);

	public final static Currency BND = new Currency(30043, "BND", "Brunei Dollar",
	4);

	public final static Currency BOB = new Currency(30044, "BOB", "Boliviano", 4);

	public final static Currency BOV = new Currency(30045, "BOV", "Mvdol", 4);

	public final static Currency BRL = new Currency(30046, "BRL", "Brazilian Real",
	4);

	public final static Currency BSD = new Currency(30047, "BSD", "Bahamian Dollar ",
	4);

	public final static Currency BWP = new Currency(30048, "BWP", "Pula", 4);

	public final static Currency BYR = new Currency(30049, "BYR", "Belarussian Ruble",
	4);

	public final static Currency CDF = new Currency(30050, "CDF", "Franc Congolais",
	4);

	public final static Currency CHE = new Currency(30051, "CHE", "WIR Euro", 4);

	public final static Currency CHW = new Currency(30052, "CHW", "WIR Franc", 4);

	public final static Currency CLF = new Currency(30053, "CLF", "Unidades de fomento",
	4);

	public final static Currency CLP = new Currency(30054, "CLP", "Chilean Peso",
	4);

	public final static Currency CNY = new Currency(30055, "CNY", "Yuan Renminbi",
	4);

	public final static Currency COP = new Currency(30056, "COP", "Colombian Peso",
	4);

	public final static Currency COU = new Currency(30057, "COU", "Unidad de Valor Real",
	4);

	public final static Currency CRC = new Currency(30058, "CRC", "Costa Rican Colon",
	4);

	public final static Currency CUP = new Currency(30059, "CUP", "Cuban Peso", 4);

	public final static Currency CVE = new Currency(30060, "CVE", "Cape Verde Escudo",
	4);

	public final static Currency CYP = new Currency(30061, "CYP", "Cyprus Pound", 4);

	public final static Currency DJF = new Currency(30062, "DJF", "Djibouti Franc ",
	4);

	public final static Currency DOP = new Currency(30063, "DOP", "Dominican Peso",
	4);

	public final static Currency DZD = new Currency(30064, "DZD", "Algerian Dinar",
	4);

	public final static Currency EEK = new Currency(30065, "EEK", "Kroon", 4);

	public final static Currency EGP = new Currency(30066, "EGP", "Egyptian Pound",
	4);

	public final static Currency ERN = new Currency(30067, "ERN", "Nakfa", 4);

	public final static Currency ETB = new Currency(30068, "ETB", "Ethiopian Birr",
	4);

	public final static Currency FJD = new Currency(30069, "FJD", "Fiji Dollar", 4);

	public final static Currency FKP = new Currency(30070, "FKP", "Falkland Islands Pound",
	4);

	public final static Currency GEL = new Currency(30071, "GEL", "Lari", 4);

	public final static Currency GHS = new Currency(30072, "GHS", "Ghana Cedi", 4);

	public final static Currency GIP = new Currency(30073, "GIP", "Gibraltar Pound",
	4);

	public final static Currency GMD = new Currency(30074, "GMD", "Dalasi", 4);

	public final static Currency GNF = new Currency(30075, "GNF", "Guinea Franc",
	4);

	public final static Currency GTQ = new Currency(30076, "GTQ", "Quetzal", 4);

	public final static Currency GWP = new Currency(30077, "GWP", "Guinea-Bissau Peso",
	4);

	public final static Currency HNL = new Currency(30078, "HNL", "Lempira", 4);

	public final static Currency HRK = new Currency(30079, "HRK", "Croatian Kuna",
	4);

	public final static Currency HTG = new Currency(30080, "HTG", "Gourde", 4);

	public final static Currency IDR = new Currency(30081, "IDR", "Rupiah", 4);

	public final static Currency IQD = new Currency(30082, "IQD", "Iraqi Dinar", 4);

	public final static Currency IRR = new Currency(30083, "IRR", "Iranian Rial",
	4);

	public final static Currency ISK = new Currency(30084, "ISK", "Iceland Krona",
	4);

	public final static Currency JMD = new Currency(30085, "JMD", "Jamaican Dollar",
	4);

	public final static Currency JOD = new Currency(30086, "JOD", "Jordanian Dinar",
	4);

	public final static Currency KES = new Currency(30087, "KES", "Kenyan Shilling",
	4);

	public final static Currency KGS = new Currency(30088, "KGS", "Som", 4);

	public final static Currency KHR = new Currency(30089, "KHR", "Riel", 4);

	public final static Currency KMF = new Currency(30090, "KMF", "Comoro Franc",
	4);

	public final static Currency KPW = new Currency(30091, "KPW", "North Korean Won",
	4);

	public final static Currency KWD = new Currency(30092, "KWD", "Kuwaiti Dinar",
	4);

	public final static Currency KYD = new Currency(30093, "KYD", "Cayman Islands Dollar",
	4);

	public final static Currency KZT = new Currency(30094, "KZT", "Tenge", 4);

	public final static Currency LAK = new Currency(30095, "LAK", "Kip", 4);

	public final static Currency LBP = new Currency(30096, "LBP", "Lebanese Pound",
	4);

	public final static Currency LKR = new Currency(30097, "LKR", "Sri Lanka Rupee",
	4);

	public final static Currency LRD = new Currency(30098, "LRD", "Liberian Dollar",
	4);

	public final static Currency LSL = new Currency(30099, "LSL", "Loti", 4);

	public final static Currency LTL = new Currency(30100, "LTL", "Lithuanian Litas",
	4);

	public final static Currency LVL = new Currency(30101, "LVL", "Latvian Lats",
	4);

	public final static Currency LYD = new Currency(30102, "LYD", "Libyan Dinar",
	4);

	public final static Currency MAD = new Currency(30103, "MAD", "Moroccan Dirham",
	4);

	public final static Currency MDL = new Currency(30104, "MDL", "Moldovan Leu",
	4);

	public final static Currency MGA = new Currency(30105, "MGA", "Malagasy Ariary",
	4);

	public final static Currency MKD = new Currency(30106, "MKD", "Denar", 4);

	public final static Currency MMK = new Currency(30107, "MMK", "Kyat", 4);

	public final static Currency MNT = new Currency(30108, "MNT", "Tugrik", 4);

	public final static Currency MOR = new Currency(30109, "MOP", "Pataca", 4);

	public final static Currency MRO = new Currency(30110, "MRO", "Ouguiya", 4);

	public final static Currency MTL = new Currency(30111, "MTL", "Maltese Lira",
	4);

	public final static Currency MUR = new Currency(30112, "MUR", "Mauritius Rupee",
	4);

	public final static Currency MVR = new Currency(30113, "MVR", "Rufiyaa", 4);

	/**
	 * MWK and ZMK (code 30180) share the description "Kwacha", so getDesc alone cannot tell them
	 * apart. Only the symbol or the code distinguishes the two in find.
	 */
	public final static Currency MWK = new Currency(30114, "MWK", "Kwacha", 4);

	public final static Currency MXV = new Currency(30115, "MXV", "Mexican Unidad de Inversion (UDI)",
	4);

	public final static Currency MZN = new Currency(30116, "MZN", "Metical", 4);

	public final static Currency NAD = new Currency(30117, "NAD", "Namibia Dollar",
	4);

	public final static Currency NGN = new Currency(30118, "NGN", "Naira", 4);

	public final static Currency NIO = new Currency(30119, "NIO", "Cordoba Oro", 4);

	public final static Currency NPR = new Currency(30120, "NPR", "Nepalese Rupee",
	4);

	public final static Currency OMR = new Currency(30121, "OMR", "Rial Omani", 4);

	public final static Currency PAB = new Currency(30122, "PAB", "Balboa", 4);

	public final static Currency PEN = new Currency(30123, "PEN", "Nuevo Sol", 4);

	public final static Currency PGK = new Currency(30124, "PGK", "Kina", 4);

	public final static Currency PHP = new Currency(30125, "PHP", "Philippine Peso",
	4);

	public final static Currency PKR = new Currency(30126, "PKR", "Pakistan Rupee",
	4);

	public final static Currency PYG = new Currency(30127, "PYG", "Guarani", 4);

	public final static Currency QAR = new Currency(30128, "QAR", "Qatari Rial", 4);

	public final static Currency RON = new Currency(30129, "RON", "New Leu", 4);

	public final static Currency RSD = new Currency(30130, "RSD", "Serbian Dinar",
	4);

	public final static Currency RUB = new Currency(30131, "RUB", "Russian Ruble",
	4);

	public final static Currency RWF = new Currency(30132, "RWF", "Rwanda Franc",
	4);

	public final static Currency SAR = new Currency(30133, "SAR", "Saudi Riyal", 4);

	public final static Currency SBD = new Currency(30134, "SBD", "Solomon Islands Dollar",
	4);

	public final static Currency SCR = new Currency(30135, "SCR", "Seychelles Rupee",
	4);

	public final static Currency SDG = new Currency(30136, "SDG", "Sudanese Pound",
	4);

	public final static Currency SHP = new Currency(30137, "SHP", "Saint Helena Pound",
	4);

	public final static Currency SLL = new Currency(30138, "SLL", "Leone", 4);

	public final static Currency SOS = new Currency(30139, "SOS", "Somali Shilling",
	4);

	public final static Currency SRD = new Currency(30140, "SRD", "Surinam Dollar",
	4);

	public final static Currency STD = new Currency(30141, "STD", "Dobra", 4);

	public final static Currency SVC = new Currency(30142, "SVC", "El Salvador Colon",
	4);

	public final static Currency SYP = new Currency(30143, "SYP", "Syrian Pound",
	4);

	public final static Currency SZL = new Currency(30144, "SZL", "Lilangeni", 4);

	public final static Currency TJS = new Currency(30145, "TJS", "Somoni", 4);

	public final static Currency TMM = new Currency(30146, "TMM", "Manat", 4);

	public final static Currency TND = new Currency(30147, "TND", "Tunisian Dinar",
	4);

	public final static Currency TOP = new Currency(30148, "TOP", "Pa'anga", 4);

	public final static Currency TTD = new Currency(30149, "TTD", "Trinidad and Tobago Dollar",
	4);

	public final static Currency TWD = new Currency(30150, "TWD", "New Taiwan Dollar",
	4);

	public final static Currency TZS = new Currency(30151, "TZS", "Tanzanian Shilling",
	4);

	public final static Currency UAH = new Currency(30152, "UAH", "Hryvnia", 4);

	public final static Currency UGX = new Currency(30153, "UGX", "Uganda Shilling",
	4);

	public final static Currency USN = new Currency(30154, "USN", "US Dollar (Next day)",
	4);

	public final static Currency USS = new Currency(30155, "USS", "US Dollar (Same day)",
	4);

	public final static Currency UYI = new Currency(30156, "UYI", "Uruguay Peso en Unidades Indexadas",
	4);

	public final static Currency UYU = new Currency(30157, "UYU", "Peso Uruguayo",
	4);

	public final static Currency UZS = new Currency(30158, "UZS", "Uzbekistan Sum",
	4);

	public final static Currency VEF = new Currency(30159, "VEF", "Bolivar Fuerte",
	4);

	public final static Currency VND = new Currency(30160, "VND", "Dong", 4);

	public final static Currency VUV = new Currency(30161, "VUV", "Vatu", 4);

	public final static Currency WST = new Currency(30162, "WST", "Tala", 4);

	public final static Currency XAF = new Currency(30163, "XAF", "CFA Franc BEAC",
	4);

	/**
	 * Units such as XAG and XAU sit in the same table as national currencies, with their own codes
	 * and 4 fraction digits, and find resolves them in exactly the same way.
	 */
	public final static Currency XAG = new Currency(30164, "XAG", "Silver", 4);

	public final static Currency XAU = new Currency(30165, "XAU", "Gold", 4);

	public final static Currency XBA = new Currency(30166, "XBA", "Bond Markets Units European Composite Unit (EURCO)",
	4);

	public final static Currency XBB = new Currency(30167, "XBB", "European Monetary Unit (E.M.U.-6)",
	4);

	public final static Currency XBC = new Currency(30168, "XBC", "European Unit of Account 9(E.U.A.-9)",
	4);

	public final static Currency XBD = new Currency(30169, "XBD", "European Unit of Account 17(E.U.A.-17)",
	4);

	public final static Currency XCD = new Currency(30170, "XCD", "East Caribbean Dollar",
	4);

	public final static Currency XDR = new Currency(30171, "XDR", "SDR", 4);

	public final static Currency XFO = new Currency(30172, "XFO", "Gold-Franc",
	4);

	public final static Currency XFU = new Currency(30173, "XFU", "UIC-Franc",
	4);

	public final static Currency XOF = new Currency(30174, "XOF", "CFA Franc BCEAO",
	4);

	public final static Currency XPD = new Currency(30175, "XPD", "Palladium",
	4);

	public final static Currency XPF = new Currency(30176, "XPF", "CFP Franc",
	4);

	public final static Currency XPT = new Currency(30177, "XPT", "Platinum",
	4);

	/**
	 * XTS is an ordinary entry with code 30178, so find returns it like any other constant.
	 */
	public final static Currency XTS = new Currency(30178, "XTS", "Codes specifically reserved for testing purposes",
	4);

	public final static Currency YER = new Currency(30179, "YER", "Yemeni Rial",
	4);

	public final static Currency ZMK = new Currency(30180, "ZMK", "Kwacha", 4);

	/**
	 * ZWD carries the highest code, 30181, which makes 183 constants in all when USD is counted.
	 */
	public final static Currency ZWD = new Currency(30181, "ZWD", "Zimbabwe Dollar",
	4);


	// Major currency
	public final static Currency MAJOR_CURRENCY = USD;

	/**
	 * Set once by the private constructor and never changed afterwards, because no setter exists;
	 * it holds the description string exactly as each constant passed it.
	 */
	private String desc;
	/**
	 * Digits after the decimal point for this currency. It is 4 for every constant except THB,
	 * which has 2.
	 */
	private int fracCount;

	/**
	 * Creates a new currency enumerated entity.
	 *
	 * @param id enumerated entity object code.
	 * @param name enumerated entity object value.
	 * @param desc currency description.
	 * @param fracCount number of digits after the decimal point.
	 */
	private Currency(int id, String name, String desc, int fracCount) {
		// The code and symbol go to the Enumerable base, and toString later reads them back
		// through code() and name(). The base constructor takes only these two values, so desc and
		// fracCount are stored in this class instead.
		super(id, name);

		// Both extra values are assigned after the base constructor runs; Java requires the super
		// call to come first in a constructor.
		this.desc = desc;
		this.fracCount = fracCount;
	}

	/**
	 * Find currency by its string representation.
	 *
	 * @param name string presentation of the currency entity.
	 *
	 * @return currency entity.
	 */
	public static Currency find (String name) {
		// Looks up by symbol, such as "EUR". Because this is a static member of Currency, class
		// initialization has already created every constant above before the lookup runs.
		return (Currency) findByName(Currency.class, name);
	}

	/**
	 * Find currency by its code.
	 *
	 * @param code code of the currency entity.
	 *
	 * @return currency entity.
	 */
	public static Currency find (int code) {
		// Resolves by the numeric code given to the constructor, e.g. 30004 for EUR. A cast of
		// null does not throw, so whatever the base lookup returns for an unmatched code reaches
		// the caller unchanged.
		return (Currency) findByCode(Currency.class, code);
	}

	/**
	 * Get currency description
	 * @return currency description
	 */
	public String getDesc() {
		// Returns the description given at construction. Descriptions are not unique, as MWK and
		// ZMK show, so this value is for display only and is not a lookup key.
		return desc;
	}

	/**
	 * Returns number of digits after the decimal point.
	 *
	 * @return number of digits after the decimal point.
	 */
	public int getFracCount() {
		// With the 4 that most constants report, an amount such as 12.3456 fits exactly. THB
		// reports 2, which allows an amount such as 12.34.
		return fracCount;
	}

	/**
	 * Get currency by code. Alias for find method.
	 * @param code currency code
	 * @return instance
	 */
	public static Currency byCode(int code) {
		// Delegates to find(int), so the result is always the same as calling find with the same
		// code.
		return find(code);
	}

	/**
	 * Get string representation of the object
	 * @return string
	 */
	public String toString() {
		// The 64-character starting capacity covers the fixed text plus a five-digit code and a
		// three-letter symbol. A StringBuffer grows on its own if more is appended.
		StringBuffer sb = new StringBuffer(64);

		// Output takes the form "Currency [id = <code()>, symbol = <name()>]", with both values
		// coming from the base class. The description and the fraction count are left out.
		sb.append("Currency [id = ");
		sb.append(code());
		sb.append(", symbol = ");
		sb.append(name());
		sb.append("]");

		return sb.toString();
	}

}
