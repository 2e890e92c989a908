/*
 * Holds two lookup tables, a fixed list of 248 country entries and two sets of score-row bindings,
 * and screens free text against two word lists. The country array must be filled by initCountries
 * before any country getter is used, and the score arrays by initLocalScores and
 * initInternetScores before getScoreCount or getScore; until then those fields are null. Countries
 * are reached either by array position (getCountryCode, getCountryName, getFlagId,
 * getCountryLabels) or by three-letter code through a linear scan (getFlagIdByCode,
 * getCountryNameByCode). censor splits the text into tokens and returns it either unchanged or
 * replaced by a fixed mask, and it touches only the text field.
 */
package com.dortano.fotofun1;

/**
 * The class is final and cannot be subclassed; all state is per instance except the two word
 * lists, which are static constants shared by every instance.
 */
public final class CountryList {
	/**
	 * Matched against whole tokens and ignoring case, so a listed word inside a longer token is
	 * not caught by this list; for example "classic" passes even though it contains "ass", because
	 * "ass" appears only here.
	 */
	private static final String[] EXACT_BAD_WORDS = {
		"cunt", "prick", "whore", "slut", "twat", "twats",
		"piss", "porn", "pornography", "porno", "arse", "jew",
		"jesus christ", "fag", "homo", "dyke", "ass", "anal",
		"tits", "nigga", "tit", "nazi", "chink", "asswipe",
		"idiot", "clit" 
	};
	
	/**
	 * Matched anywhere inside the lower-cased token. Only the token is lower-cased, so every entry
	 * added here must itself be lower case or it can never match.
	 */
	private static final String[] SUBSTRING_BAD_WORDS = {
		"fuck", "wanker", "nigger", "bastard", "bitch", "arsehole",
		"shit", "dickhead", "cocksucker", "faggot", "asshole", "penis" 
    };
	
	/**
	 * Last string passed to censor, overwritten with the mask when a listed word was found; no
	 * other method reads it.
	 */
	private String text;
	
	/**
	 * Null until initCountries runs and again after clear; every country getter dereferences it
	 * without a null check.
	 */
	private Country[] countries;
	
	/**
	 * Holds 15 rows after initLocalScores; null before that.
	 */
	private ScoreRow[] localScores;
	
	/**
	 * Holds 16 rows after initInternetScores; null before that.
	 */
	private ScoreRow[] internetScores;
	
	/**
	 * isLocal is a boxed Boolean, so passing null throws NullPointerException on unboxing. The
	 * chosen array must already be initialised, or the length access throws as well.
	 */
	public final int getScoreCount(Boolean isLocal) {
		return (isLocal ? localScores.length : internetScores.length);
	}
	
	/**
	 * No bounds check: index must lie in 0..14 for the local table or 0..15 for the internet
	 * table, or ArrayIndexOutOfBoundsException is thrown. A null isLocal throws on unboxing.
	 */
	public final ScoreRow getScore(int index, Boolean isLocal) {
		if(isLocal) {
			return localScores[index];
		} else {
			return internetScores[index];
		}
	}
	
	/**
	 * An out-of-range index such as -1 or 248 yields an empty string rather than an exception. A
	 * null countries array still throws NullPointerException at the length check.
	 */
	public final String getCountryCode(int index) {
		if(index >= 0 && index < countries.length) {
			return countries[index].getCode();
		} else {
			return "";
		}
	}

	/**
	 * The result is all or nothing: if any token matches, the whole text becomes five asterisks;
	 * otherwise the input is returned as given, with nothing partly masked. A null argument throws
	 * NullPointerException at split.
	 */
	public final String censor(String text) {
		// Set by either inner loop. It stays false when no token matches, including for empty
		// input, which split turns into a single empty token.
		boolean found = false;
		// Stored before the scan so that the unmodified input is what gets returned when no word
		// matches.
		this.text = text;
		
		// Any run of space, period, comma, hash, question mark, exclamation mark, underscore or
		// hyphen counts as one separator, so "you_idiot!!" gives ["you", "idiot"]. A leading
		// separator yields an empty first token, and trailing empty tokens are dropped by split.
		// Other characters, such as an apostrophe or a digit, stay inside the token.
		String[] uncensored = this.text.split("[ .,#?!_-]+");
		
		// The label lets a hit in either inner loop end the whole scan at once, since a single
		// match already decides the result.
		outer:
	    for(int w = 0; w < uncensored.length; w++) {
	    	// Each token is checked against the exact list first and then against the substring
	    	// list; the order only affects how soon a match is found, not the outcome.
	    	for(int k = 0; k < CountryList.EXACT_BAD_WORDS.length; k++) {
	    		// equalsIgnoreCase, so "IDIOT" or "Idiot" both match the entry "idiot".
	    		if(uncensored[w].equalsIgnoreCase(CountryList.EXACT_BAD_WORDS[k])) {
	    			found = true;
	    			break outer;
	    		}
	    	}
	    	// Reached only when the token matched no exact word.
	    	for(int k = 0; k < CountryList.SUBSTRING_BAD_WORDS.length; k++) {
	    		// The token is lower-cased on every pass of this loop, and indexOf >= 0 means the
	    		// entry occurs at any position. For example "BullShit" becomes "bullshit", which
	    		// contains "shit" at index 4, so found is set.
	    		if(uncensored[w].toLowerCase().indexOf(CountryList.SUBSTRING_BAD_WORDS[k]) >= 0) {
	    			found = true;
	    			break outer;
	    		}
	    	}
	    }
		
		// The mask replaces the stored field too, so text afterwards holds the mask rather than
		// the input.
		if(found) {
			// The mask has a fixed length of five characters and does not reflect the length of
			// the input.
			this.text = "*****"; 
		}
		
		// Returns either the original reference passed in or the mask literal.
		return this.text;
	}
	
	/**
	 * Drops only the country table; the score arrays keep their values.
	 */
	public final void clear() {
		// Until initCountries runs again, getCountryCount, getCountryLabels and every lookup by
		// index or by code throw NullPointerException, because each one reads countries.length.
		this.countries = null;
	}
	
	/**
	 * Case-sensitive linear scan: "DEU" stops at index 81, while "deu" finds nothing. When no code
	 * matches, including for a null argument (String.equals(null) is false), the result is 0. If
	 * two entries ever share a code, the first one wins.
	 */
	public final int getFlagIdByCode(String countryCode) {
		int i = 0;
		// The loop ends either at the first equal code or with i equal to the array length after
		// checking all 248 entries.
		while(i < countries.length && !countries[i].getCode().equals(countryCode)) {
			i++;
		}
		// i equal to the length means no match, so 0 serves as the not-found value, the same value
		// getFlagId gives for a bad index.
		return i < countries.length ? countries[i].getFlagId() : 0;
	}
	
	/**
	 * Uses the same bounds rule as getCountryCode. Names are not unique: indexes 49 and 50 both
	 * return "Congo", so callers that must tell them apart need the code or the label.
	 */
	public final String getCountryName(int index) {
		// The range check guards only the index; a null countries array still throws.
		if(index >= 0 && index < countries.length) {
			return countries[index].getName();
		} else {
			return "";
		}
	}
	
	/**
	 * Rebuilds the table from scratch on every call and discards any previous array. The position
	 * in this array is the index that every index-based getter and getCountryLabels use, so
	 * inserting or reordering entries changes which country an index a caller kept now refers to.
	 * Entries are mostly alphabetical by name, with exceptions such as North and South Korea
	 * placed under K.
	 */
	public final void initCountries() {
		// The size must equal the number of assignments below. A larger array would leave null
		// slots that the getters dereference, and a smaller one would throw
		// ArrayIndexOutOfBoundsException while filling.
		this.countries = new Country[248];
		// Every entry follows one pattern: a three-letter upper-case code, an R.drawable constant
		// named after the lower-case code, the display name, and the name followed by the code in
		// parentheses, as in "Afghanistan (AFG)".
		countries[0] = new Country("AFG", R.drawable.afg, "Afghanistan", "Afghanistan (AFG)");
		countries[1] = new Country("ALA", R.drawable.ala, "Aland Islands", "Aland Islands (ALA)");
		countries[2] = new Country("ALB", R.drawable.alb, "Albania", "Albania (ALB)");
		countries[3] = new Country("DZA", R.drawable.dza, "Algeria", "Algeria (DZA)");
		countries[4] = new Country("ASM", R.drawable.asm, "American Samoa", "American Samoa (ASM)");
		countries[5] = new Country("AND", R.drawable.and, "Andorra", "Andorra (AND)");
		countries[6] = new Country("AGO", R.drawable.ago, "Angola", "Angola (AGO)");
		countries[7] = new Country("AIA", R.drawable.aia, "Anguilla", "Anguilla (AIA)");
		countries[8] = new Country("ATG", R.drawable.atg, "Antigua and Barbuda", "Antigua and Barbuda (ATG)");
		countries[9] = new Country("ARG", R.drawable.arg, "Argentina", "Argentina (ARG)");
		countries[10] = new Country("ARM", R.drawable.arm, "Armenia", "Armenia (ARM)");
		countries[11] = new Country("ABW", R.drawable.abw, "Aruba", "Aruba (ABW)");
		countries[12] = new Country("AUS", R.drawable.aus, "Australia", "Australia (AUS)");
		countries[13] = new Country("AUT", R.drawable.aut, "Austria", "Austria (AUT)");
		countries[14] = new Country("AZE", R.drawable.aze, "Azerbaijan", "Azerbaijan (AZE)");
		countries[15] = new Country("BHS", R.drawable.bhs, "Bahamas", "Bahamas (BHS)");
		countries[16] = new Country("BHR", R.drawable.bhr, "Bahrain", "Bahrain (BHR)");
		countries[17] = new Country("BGD", R.drawable.bgd, "Bangladesh", "Bangladesh (BGD)");
		countries[18] = new Country("BRB", R.drawable.brb, "Barbados", "Barbados (BRB)");
		countries[19] = new Country("BLR", R.drawable.blr, "Belarus", "Belarus (BLR)");
		countries[20] = new Country("BEL", R.drawable.bel, "Belgium", "Belgium (BEL)");
		countries[21] = new Country("BLZ", R.drawable.blz, "Belize", "Belize (BLZ)");
		countries[22] = new Country("BEN", R.drawable.ben, "Benin", "Benin (BEN)");
		countries[23] = new Country("BMU", R.drawable.bmu, "Bermuda", "Bermuda (BMU)");
		countries[24] = new Country("BTN", R.drawable.btn, "Bhutan", "Bhutan (BTN)");
		countries[25] = new Country("BOL", R.drawable.bol, "Bolivia", "Bolivia (BOL)");
		countries[26] = new Country("BES", R.drawable.bes, "Bonaire", "Bonaire (BES)");
		countries[27] = new Country("BIH", R.drawable.bih, "Bosnia and Herzegovina", "Bosnia and Herzegovina (BIH)");
		countries[28] = new Country("BWA", R.drawable.bwa, "Botswana", "Botswana (BWA)");
		countries[29] = new Country("BVT", R.drawable.bvt, "Bouvet Island", "Bouvet Island (BVT)");
		countries[30] = new Country("BRA", R.drawable.bra, "Brazil", "Brazil (BRA)");
		countries[31] = new Country("IOT", R.drawable.iot, "British Indian Ocean Territory", "British Indian Ocean Territory (IOT)");
		countries[32] = new Country("BRN", R.drawable.brn, "Brunei Darussalam", "Brunei Darussalam (BRN)");
		countries[33] = new Country("BGR", R.drawable.bgr, "Bulgaria", "Bulgaria (BGR)");
		countries[34] = new Country("BFA", R.drawable.bfa, "Burkina Faso", "Burkina Faso (BFA)");
		countries[35] = new Country("BDI", R.drawable.bdi, "Burundi", "Burundi (BDI)");
		countries[36] = new Country("KHM", R.drawable.khm, "Cambodia", "Cambodia (KHM)");
		countries[37] = new Country("CMR", R.drawable.cmr, "Cameroon", "Cameroon (CMR)");
		countries[38] = new Country("CAN", R.drawable.can, "Canada", "Canada (CAN)");
		countries[39] = new Country("CPV", R.drawable.cpv, "Cape Verde", "Cape Verde (CPV)");
		countries[40] = new Country("CYM", R.drawable.cym, "Cayman Islands", "Cayman Islands (CYM)");
		countries[41] = new Country("CAF", R.drawable.caf, "Central African", "Central African (CAF)");
		countries[42] = new Country("TCD", R.drawable.tcd, "Chad", "Chad (TCD)");
		countries[43] = new Country("CHL", R.drawable.chl, "Chile", "Chile (CHL)");
		countries[44] = new Country("CHN", R.drawable.chn, "China", "China (CHN)");
		countries[45] = new Country("CXR", R.drawable.cxr, "Christmas Island", "Christmas Island (CXR)");
		countries[46] = new Country("CCK", R.drawable.cck, "Cocos (Keeling) Islands", "Cocos (Keeling) Islands (CCK)");
		countries[47] = new Country("COL", R.drawable.col, "Colombia", "Colombia (COL)");
		countries[48] = new Country("COM", R.drawable.com, "Comoros", "Comoros (COM)");
		// COG here and COD on the next line share the name "Congo"; only the code and the fourth
		// argument, "Congo (COG)" versus "Congo (COD)", tell them apart.
		countries[49] = new Country("COG", R.drawable.cog, "Congo", "Congo (COG)");
		countries[50] = new Country("COD", R.drawable.cod, "Congo", "Congo (COD)");
		countries[51] = new Country("COK", R.drawable.cok, "Cook Islands", "Cook Islands (COK)");
		countries[52] = new Country("CRI", R.drawable.cri, "Costa Rica", "Costa Rica (CRI)");
		countries[53] = new Country("CIV", R.drawable.civ, "Cote d'Ivoire", "Cote d'Ivoire (CIV)");
		countries[54] = new Country("HRV", R.drawable.hrv, "Croatia", "Croatia (HRV)");
		countries[55] = new Country("CUB", R.drawable.cub, "Cuba", "Cuba (CUB)");
		countries[56] = new Country("CUW", R.drawable.cuw, "Cura\u00E7ao", "Cura\u00E7ao (CUW)");
		countries[57] = new Country("CYP", R.drawable.cyp, "Cyprus", "Cyprus (CYP)");
		countries[58] = new Country("CZE", R.drawable.cze, "Czech Republic", "Czech Republic (CZE)");
		countries[59] = new Country("DNK", R.drawable.dnk, "Denmark", "Denmark (DNK)");
		countries[60] = new Country("DJI", R.drawable.dji, "Djibouti", "Djibouti (DJI)");
		countries[61] = new Country("DMA", R.drawable.dma, "Dominica", "Dominica (DMA)");
		countries[62] = new Country("DOM", R.drawable.dom, "Dominican Republic", "Dominican Republic (DOM)");
		countries[63] = new Country("ECU", R.drawable.ecu, "Ecuador", "Ecuador (ECU)");
		countries[64] = new Country("EGY", R.drawable.egy, "Egypt", "Egypt (EGY)");
		countries[65] = new Country("SLV", R.drawable.slv, "El Salvador", "El Salvador (SLV)");
		countries[66] = new Country("GNQ", R.drawable.gnq, "Equatorial Guinea", "Equatorial Guinea (GNQ)");
		countries[67] = new Country("ERI", R.drawable.eri, "Eritrea", "Eritrea (ERI)");
		countries[68] = new Country("EST", R.drawable.est, "Estonia", "Estonia (EST)");
		countries[69] = new Country("ETH", R.drawable.eth, "Ethiopia", "Ethiopia (ETH)");
		countries[70] = new Country("FLK", R.drawable.flk, "Falkland Islands (Malvinas)", "Falkland Islands (Malvinas) (FLK)");
		countries[71] = new Country("FRO", R.drawable.fro, "Faroe Islands", "Faroe Islands (FRO)");
		countries[72] = new Country("FJI", R.drawable.fji, "Fiji", "Fiji (FJI)");
		countries[73] = new Country("FIN", R.drawable.fin, "Finland", "Finland (FIN)");
		countries[74] = new Country("FRA", R.drawable.fra, "France", "France (FRA)");
		countries[75] = new Country("GUF", R.drawable.guf, "French Guiana", "French Guiana (GUF)");
		countries[76] = new Country("PYF", R.drawable.pyf, "French Polynesia", "French Polynesia (PYF)");
		countries[77] = new Country("ATF", R.drawable.atf, "French Southern Territories", "French Southern Territories (ATF)");
		countries[78] = new Country("GAB", R.drawable.gab, "Gabon", "Gabon (GAB)");
		countries[79] = new Country("GMB", R.drawable.gmb, "Gambia", "Gambia (GMB)");
		countries[80] = new Country("GEO", R.drawable.geo, "Georgia", "Georgia (GEO)");
		countries[81] = new Country("DEU", R.drawable.deu, "Germany", "Germany (DEU)");
		countries[82] = new Country("GHA", R.drawable.gha, "Ghana", "Ghana (GHA)");
		countries[83] = new Country("GIB", R.drawable.gib, "Gibraltar", "Gibraltar (GIB)");
		countries[84] = new Country("GRC", R.drawable.grc, "Greece", "Greece (GRC)");
		countries[85] = new Country("GRL", R.drawable.grl, "Greenland", "Greenland (GRL)");
		countries[86] = new Country("GRD", R.drawable.grd, "Grenada", "Grenada (GRD)");
		countries[87] = new Country("GLP", R.drawable.glp, "Guadeloupe", "Guadeloupe (GLP)");
		countries[88] = new Country("GUM", R.drawable.gum, "Guam", "Guam (GUM)");
		countries[89] = new Country("GTM", R.drawable.gtm, "Guatemala", "Guatemala (GTM)");
		countries[90] = new Country("GGY", R.drawable.ggy, "Guernsey", "Guernsey (GGY)");
		countries[91] = new Country("GIN", R.drawable.gin, "Guinea", "Guinea (GIN)");
		countries[92] = new Country("GNB", R.drawable.gnb, "Guinea-Bissau", "Guinea-Bissau (GNB)");
		countries[93] = new Country("GUY", R.drawable.guy, "Guyana", "Guyana (GUY)");
		countries[94] = new Country("HTI", R.drawable.hti, "Haiti", "Haiti (HTI)");
		countries[95] = new Country("HMD", R.drawable.hmd, "Heard Island and McDonald Islands", "Heard Island and McDonald Islands (HMD)");
		countries[96] = new Country("VAT", R.drawable.vat, "Holy See (Vatican City State)", "Holy See (Vatican City State) (VAT)");
		countries[97] = new Country("HND", R.drawable.hnd, "Honduras", "Honduras (HND)");
		countries[98] = new Country("HKG", R.drawable.hkg, "Hong Kong", "Hong Kong (HKG)");
		countries[99] = new Country("HUN", R.drawable.hun, "Hungary", "Hungary (HUN)");
		countries[100] = new Country("ISL", R.drawable.isl, "Iceland", "Iceland (ISL)");
		countries[101] = new Country("IND", R.drawable.ind, "India", "India (IND)");
		countries[102] = new Country("IDN", R.drawable.idn, "Indonesia", "Indonesia (IDN)");
		countries[103] = new Country("IRN", R.drawable.irn, "Iran", "Iran (IRN)");
		countries[104] = new Country("IRQ", R.drawable.irq, "Iraq", "Iraq (IRQ)");
		countries[105] = new Country("IRL", R.drawable.irl, "Ireland", "Ireland (IRL)");
		countries[106] = new Country("IMN", R.drawable.imn, "Isle of Man", "Isle of Man (IMN)");
		countries[107] = new Country("ISR", R.drawable.isr, "Israel", "Israel (ISR)");
		countries[108] = new Country("ITA", R.drawable.ita, "Italy", "Italy (ITA)");
		countries[109] = new Country("JAM", R.drawable.jam, "Jamaica", "Jamaica (JAM)");
		countries[110] = new Country("JPN", R.drawable.jpn, "Japan", "Japan (JPN)");
		countries[111] = new Country("JEY", R.drawable.jey, "Jersey", "Jersey (JEY)");
		countries[112] = new Country("JOR", R.drawable.jor, "Jordan", "Jordan (JOR)");
		countries[113] = new Country("KAZ", R.drawable.kaz, "Kazakhstan", "Kazakhstan (KAZ)");
		countries[114] = new Country("KEN", R.drawable.ken, "Kenya", "Kenya (KEN)");
		countries[115] = new Country("KIR", R.drawable.kir, "Kiribati", "Kiribati (KIR)");
		countries[116] = new Country("PRK", R.drawable.prk, "North Korea", "North Korea (PRK)");
		countries[117] = new Country("KOR", R.drawable.kor, "South Korea", "South Korea (KOR)");
		countries[118] = new Country("KWT", R.drawable.kwt, "Kuwait", "Kuwait (KWT)");
		countries[119] = new Country("KGZ", R.drawable.kgz, "Kyrgyzstan", "Kyrgyzstan (KGZ)");
		countries[120] = new Country("LAO", R.drawable.lao, "Lao", "Lao (LAO)");
		countries[121] = new Country("LVA", R.drawable.lva, "Latvia", "Latvia (LVA)");
		countries[122] = new Country("LBN", R.drawable.lbn, "Lebanon", "Lebanon (LBN)");
		countries[123] = new Country("LSO", R.drawable.lso, "Lesotho", "Lesotho (LSO)");
		countries[124] = new Country("LBR", R.drawable.lbr, "Liberia", "Liberia (LBR)");
		countries[125] = new Country("LBY", R.drawable.lby, "Libyan Arab Jamahiriya", "Libyan Arab Jamahiriya (LBY)");
		countries[126] = new Country("LIE", R.drawable.lie, "Liechtenstein", "Liechtenstein (LIE)");
		countries[127] = new Country("LTU", R.drawable.ltu, "Lithuania", "Lithuania (LTU)");
		countries[128] = new Country("LUX", R.drawable.lux, "Luxembourg", "Luxembourg (LUX)");
		countries[129] = new Country("MAC", R.drawable.mac, "Macao", "Macao (MAC)");
		countries[130] = new Country("MKD", R.drawable.mkd, "Macedonia", "Macedonia (MKD)");
		countries[131] = new Country("MDG", R.drawable.mdg, "Madagascar", "Madagascar (MDG)");
		countries[132] = new Country("MWI", R.drawable.mwi, "Malawi", "Malawi (MWI)");
		countries[133] = new Country("MYS", R.drawable.mys, "Malaysia", "Malaysia (MYS)");
		countries[134] = new Country("MDV", R.drawable.mdv, "Maldives", "Maldives (MDV)");
		countries[135] = new Country("MLI", R.drawable.mli, "Mali", "Mali (MLI)");
		countries[136] = new Country("MLT", R.drawable.mlt, "Malta", "Malta (MLT)");
		countries[137] = new Country("MHL", R.drawable.mhl, "Marshall Islands", "Marshall Islands (MHL)");
		countries[138] = new Country("MTQ", R.drawable.mtq, "Martinique", "Martinique (MTQ)");
		countries[139] = new Country("MRT", R.drawable.mrt, "Mauritania", "Mauritania (MRT)");
		countries[140] = new Country("MUS", R.drawable.mus, "Mauritius", "Mauritius (MUS)");
		countries[141] = new Country("MYT", R.drawable.myt, "Mayotte", "Mayotte (MYT)");
		countries[142] = new Country("MEX", R.drawable.mex, "Mexico", "Mexico (MEX)");
		countries[143] = new Country("FSM", R.drawable.fsm, "Micronesia", "Micronesia (FSM)");
		countries[144] = new Country("MDA", R.drawable.mda, "Moldova", "Moldova (MDA)");
		countries[145] = new Country("MCO", R.drawable.mco, "Monaco", "Monaco (MCO)");
		countries[146] = new Country("MNG", R.drawable.mng, "Mongolia", "Mongolia (MNG)");
		countries[147] = new Country("MNE", R.drawable.mne, "Montenegro", "Montenegro (MNE)");
		countries[148] = new Country("MSR", R.drawable.msr, "Montserrat", "Montserrat (MSR)");
		countries[149] = new Country("MAR", R.drawable.mar, "Morocco", "Morocco (MAR)");
		countries[150] = new Country("MOZ", R.drawable.moz, "Mozambique", "Mozambique (MOZ)");
		countries[151] = new Country("MMR", R.drawable.mmr, "Myanmar", "Myanmar (MMR)");
		countries[152] = new Country("NAM", R.drawable.nam, "Namibia", "Namibia (NAM)");
		countries[153] = new Country("NRU", R.drawable.nru, "Nauru", "Nauru (NRU)");
		countries[154] = new Country("NPL", R.drawable.npl, "Nepal", "Nepal (NPL)");
		countries[155] = new Country("NLD", R.drawable.nld, "Netherlands", "Netherlands (NLD)");
		countries[156] = new Country("NCL", R.drawable.ncl, "New Caledonia", "New Caledonia (NCL)");
		countries[157] = new Country("NZL", R.drawable.nzl, "New Zealand", "New Zealand (NZL)");
		countries[158] = new Country("NIC", R.drawable.nic, "Nicaragua", "Nicaragua (NIC)");
		countries[159] = new Country("NER", R.drawable.ner, "Niger", "Niger (NER)");
		countries[160] = new Country("NGA", R.drawable.nga, "Nigeria", "Nigeria (NGA)");
		countries[161] = new Country("NIU", R.drawable.niu, "Niue", "Niue (NIU)");
		countries[162] = new Country("NFK", R.drawable.nfk, "Norfolk Island", "Norfolk Island (NFK)");
		countries[163] = new Country("MNP", R.drawable.mnp, "Northern Mariana Islands", "Northern Mariana Islands (MNP)");
		countries[164] = new Country("NOR", R.drawable.nor, "Norway", "Norway (NOR)");
		countries[165] = new Country("OMN", R.drawable.omn, "Oman", "Oman (OMN)");
		countries[166] = new Country("PAK", R.drawable.pak, "Pakistan", "Pakistan (PAK)");
		countries[167] = new Country("PLW", R.drawable.plw, "Palau", "Palau (PLW)");
		countries[168] = new Country("PSE", R.drawable.pse, "Palestinian Territory", "Palestinian Territory (PSE)");
		countries[169] = new Country("PAN", R.drawable.pan, "Panama", "Panama (PAN)");
		countries[170] = new Country("PNG", R.drawable.png, "Papua New Guinea", "Papua New Guinea (PNG)");
		countries[171] = new Country("PRY", R.drawable.pry, "Paraguay", "Paraguay (PRY)");
		countries[172] = new Country("PER", R.drawable.per, "Peru", "Peru (PER)");
		countries[173] = new Country("PHL", R.drawable.phl, "Philippines", "Philippines (PHL)");
		countries[174] = new Country("PCN", R.drawable.pcn, "Pitcairn", "Pitcairn (PCN)");
		countries[175] = new Country("POL", R.drawable.pol, "Poland", "Poland (POL)");
		countries[176] = new Country("PRT", R.drawable.prt, "Portugal", "Portugal (PRT)");
		countries[177] = new Country("PRI", R.drawable.pri, "Puerto Rico", "Puerto Rico (PRI)");
		countries[178] = new Country("QAT", R.drawable.qat, "Qatar", "Qatar (QAT)");
		countries[179] = new Country("REU", R.drawable.reu, "Reunion ! R\u00E9union", "Reunion ! R\u00E9union (REU)");
		countries[180] = new Country("ROU", R.drawable.rou, "Romania", "Romania (ROU)");
		countries[181] = new Country("RUS", R.drawable.rus, "Russian Federation", "Russian Federation (RUS)");
		countries[182] = new Country("RWA", R.drawable.rwa, "Rwanda", "Rwanda (RWA)");
		countries[183] = new Country("BLM", R.drawable.blm, "Saint Barth\u00E9lemy", "Saint Barth\u00E9lemy (BLM)");
		countries[184] = new Country("SHN", R.drawable.shn, "Saint Helena", "Saint Helena (SHN)");
		countries[185] = new Country("KNA", R.drawable.kna, "Saint Kitts and Nevis", "Saint Kitts and Nevis (KNA)");
		countries[186] = new Country("LCA", R.drawable.lca, "Saint Lucia", "Saint Lucia (LCA)");
		countries[187] = new Country("MAF", R.drawable.maf, "Saint Martin (French part)", "Saint Martin (French part) (MAF)");
		countries[188] = new Country("SPM", R.drawable.spm, "Saint Pierre and Miquelon", "Saint Pierre and Miquelon (SPM)");
		countries[189] = new Country("VCT", R.drawable.vct, "Saint Vincent and the Grenadines", "Saint Vincent and the Grenadines (VCT)");
		countries[190] = new Country("WSM", R.drawable.wsm, "Samoa", "Samoa (WSM)");
		countries[191] = new Country("SMR", R.drawable.smr, "San Marino", "San Marino (SMR)");
		countries[192] = new Country("STP", R.drawable.stp, "Sao Tome and Principe", "Sao Tome and Principe (STP)");
		countries[193] = new Country("SAU", R.drawable.sau, "Saudi Arabia", "Saudi Arabia (SAU)");
		countries[194] = new Country("SEN", R.drawable.sen, "Senegal", "Senegal (SEN)");
		countries[195] = new Country("SRB", R.drawable.srb, "Serbia", "Serbia (SRB)");
		countries[196] = new Country("SYC", R.drawable.syc, "Seychelles", "Seychelles (SYC)");
		countries[197] = new Country("SLE", R.drawable.sle, "Sierra Leone", "Sierra Leone (SLE)");
		countries[198] = new Country("SGP", R.drawable.sgp, "Singapore", "Singapore (SGP)");
		countries[199] = new Country("SXM", R.drawable.sxm, "Sint Maarten (Dutch part)", "Sint Maarten (Dutch part) (SXM)");
		countries[200] = new Country("SVK", R.drawable.svk, "Slovakia", "Slovakia (SVK)");
		countries[201] = new Country("SVN", R.drawable.svn, "Slovenia", "Slovenia (SVN)");
		countries[202] = new Country("SLB", R.drawable.slb, "Solomon Islands", "Solomon Islands (SLB)");
		countries[203] = new Country("SOM", R.drawable.som, "Somalia", "Somalia (SOM)");
		countries[204] = new Country("ZAF", R.drawable.zaf, "South Africa", "South Africa (ZAF)");
		countries[205] = new Country("SGS", R.drawable.sgs, "South Georgia and the South Sandwich Islands", "South Georgia and the South Sandwich Islands (SGS)");
		countries[206] = new Country("SSD", R.drawable.ssd, "South Sudan", "South Sudan (SSD)");
		countries[207] = new Country("ESP", R.drawable.esp, "Spain", "Spain (ESP)");
		countries[208] = new Country("LKA", R.drawable.lka, "Sri Lanka", "Sri Lanka (LKA)");
		countries[209] = new Country("SDN", R.drawable.sdn, "Sudan", "Sudan (SDN)");
		countries[210] = new Country("SUR", R.drawable.sur, "Suriname", "Suriname (SUR)");
		countries[211] = new Country("SJM", R.drawable.sjm, "Svalbard and Jan Mayen", "Svalbard and Jan Mayen (SJM)");
		countries[212] = new Country("SWZ", R.drawable.swz, "Swaziland", "Swaziland (SWZ)");
		countries[213] = new Country("SWE", R.drawable.swe, "Sweden", "Sweden (SWE)");
		countries[214] = new Country("CHE", R.drawable.che, "Switzerland", "Switzerland (CHE)");
		countries[215] = new Country("SYR", R.drawable.syr, "Syrian Arab Republic", "Syrian Arab Republic (SYR)");
		countries[216] = new Country("TWN", R.drawable.twn, "Taiwan", "Taiwan (TWN)");
		countries[217] = new Country("TJK", R.drawable.tjk, "Tajikistan", "Tajikistan (TJK)");
		countries[218] = new Country("TZA", R.drawable.tza, "Tanzania", "Tanzania (TZA)");
		countries[219] = new Country("THA", R.drawable.tha, "Thailand", "Thailand (THA)");
		countries[220] = new Country("TLS", R.drawable.tls, "Timor-Leste", "Timor-Leste (TLS)");
		countries[221] = new Country("TGO", R.drawable.tgo, "Togo", "Togo (TGO)");
		countries[222] = new Country("TKL", R.drawable.tkl, "Tokelau", "Tokelau (TKL)");
		countries[223] = new Country("TON", R.drawable.ton, "Tonga", "Tonga (TON)");
		countries[224] = new Country("TTO", R.drawable.tto, "Trinidad and Tobago", "Trinidad and Tobago (TTO)");
		countries[225] = new Country("TUN", R.drawable.tun, "Tunisia", "Tunisia (TUN)");
		countries[226] = new Country("TUR", R.drawable.tur, "Turkey", "Turkey (TUR)");
		countries[227] = new Country("TKM", R.drawable.tkm, "Turkmenistan", "Turkmenistan (TKM)");
		countries[228] = new Country("TCA", R.drawable.tca, "Turks and Caicos Islands", "Turks and Caicos Islands (TCA)");
		countries[229] = new Country("TUV", R.drawable.tuv, "Tuvalu", "Tuvalu (TUV)");
		countries[230] = new Country("UGA", R.drawable.uga, "Uganda", "Uganda (UGA)");
		countries[231] = new Country("UKR", R.drawable.ukr, "Ukraine", "Ukraine (UKR)");
		countries[232] = new Country("ARE", R.drawable.are, "United Arab Emirates", "United Arab Emirates (ARE)");
		countries[233] = new Country("GBR", R.drawable.gbr, "United Kingdom", "United Kingdom (GBR)");
		countries[234] = new Country("USA", R.drawable.usa, "United States", "United States (USA)");
		countries[235] = new Country("UMI", R.drawable.umi, "United States Minor Outlying Islands", "United States Minor Outlying Islands (UMI)");
		countries[236] = new Country("URY", R.drawable.ury, "Uruguay", "Uruguay (URY)");
		countries[237] = new Country("UZB", R.drawable.uzb, "Uzbekistan", "Uzbekistan (UZB)");
		countries[238] = new Country("VUT", R.drawable.vut, "Vanuatu", "Vanuatu (VUT)");
		countries[239] = new Country("VEN", R.drawable.ven, "Venezuela", "Venezuela (VEN)");
		countries[240] = new Country("VNM", R.drawable.vnm, "Viet Nam", "Viet Nam (VNM)");
		countries[241] = new Country("VGB", R.drawable.vgb, "Virgin Islands, British", "Virgin Islands, British (VGB)");
		countries[242] = new Country("VIR", R.drawable.vir, "Virgin Islands, U.S.", "Virgin Islands, U.S. (VIR)");
		countries[243] = new Country("WLF", R.drawable.wlf, "Wallis and Futuna", "Wallis and Futuna (WLF)");
		countries[244] = new Country("ESH", R.drawable.esh, "Western Sahara", "Western Sahara (ESH)");
		countries[245] = new Country("YEM", R.drawable.yem, "Yemen", "Yemen (YEM)");
		countries[246] = new Country("ZMB", R.drawable.zmb, "Zambia", "Zambia (ZMB)");
		// The last slot, index 247, which matches the array size of 248 and the value
		// getCountryCount returns.
		countries[247] = new Country("ZWE", R.drawable.zwe, "Zimbabwe", "Zimbabwe (ZWE)");
	}

	/**
	 * Returns 0 for an out-of-range index such as -1 or 248, the same not-found value that
	 * getFlagIdByCode uses.
	 */
	public final int getFlagId(int index) {
		if(index >= 0 && index < countries.length) {
			return countries[index].getFlagId();
		} else {
			return 0;
		}
	}

	/**
	 * Uses the same case-sensitive linear scan as getFlagIdByCode, returning the name or an empty
	 * string when no code matches; for example "CAN" gives "Canada", while "can" or null gives "".
	 */
	public final String getCountryNameByCode(String countryCode) {
		int i = 0;
		while(i < countries.length && !countries[i].getCode().equals(countryCode)) {
			i++;
		}
		// i equal to the length means the scan ran past the last entry without a match.
		return i < countries.length ? countries[i].getName() : "";
	}

	/**
	 * Builds a fresh array on each call, so the caller may change it without touching the table.
	 * Position i holds the label of the country at position i, so a position chosen from this
	 * array can be passed directly to getCountryCode, getCountryName or getFlagId.
	 */
	public final String[] getCountryLabels() {
		// Sized from the live table, so the result always has exactly getCountryCount() elements.
		String countryLabels[] = new String[countries.length];
		for(int i = 0; i < countries.length; i++) {
			countryLabels[i] = countries[i].getLabel();
		}
		return countryLabels;
	}

	/**
	 * Returns 248 once initCountries has run; throws NullPointerException before that or after
	 * clear.
	 */
	public final int getCountryCount() {
		return countries.length;
	}

	/**
	 * Allocates fifteen rows, one per place, and binds each one to five R.id constants named for
	 * its number, name, score, level and stars. The trailing two zeros sit in the argument
	 * positions that initInternetScores fills with country and flag constants, so local rows carry
	 * none.
	 */
	public final void initLocalScores() {
		// The size must match the fifteen assignments below; getScoreCount(true) reports this
		// length.
		localScores = new ScoreRow[15];
		// Row 0 uses the no1 constants, and each later row n uses the constants for place n+1.
		localScores[0] = new ScoreRow(R.id.no1ScoreNo, R.id.no1ScoreName, R.id.no1ScoreScore, R.id.no1ScoreLevel, R.id.no1ScoreStars, 0, 0);
		localScores[1] = new ScoreRow(R.id.no2ScoreNo, R.id.no2ScoreName, R.id.no2ScoreScore, R.id.no2ScoreLevel, R.id.no2ScoreStars, 0, 0);
		localScores[2] = new ScoreRow(R.id.no3ScoreNo, R.id.no3ScoreName, R.id.no3ScoreScore, R.id.no3ScoreLevel, R.id.no3ScoreStars, 0, 0);
		localScores[3] = new ScoreRow(R.id.no4ScoreNo, R.id.no4ScoreName, R.id.no4ScoreScore, R.id.no4ScoreLevel, R.id.no4ScoreStars, 0, 0);
		localScores[4] = new ScoreRow(R.id.no5ScoreNo, R.id.no5ScoreName, R.id.no5ScoreScore, R.id.no5ScoreLevel, R.id.no5ScoreStars, 0, 0);
		localScores[5] = new ScoreRow(R.id.no6ScoreNo, R.id.no6ScoreName, R.id.no6ScoreScore, R.id.no6ScoreLevel, R.id.no6ScoreStars, 0, 0);
		localScores[6] = new ScoreRow(R.id.no7ScoreNo, R.id.no7ScoreName, R.id.no7ScoreScore, R.id.no7ScoreLevel, R.id.no7ScoreStars, 0, 0);
		localScores[7] = new ScoreRow(R.id.no8ScoreNo, R.id.no8ScoreName, R.id.no8ScoreScore, R.id.no8ScoreLevel, R.id.no8ScoreStars, 0, 0);
		localScores[8] = new ScoreRow(R.id.no9ScoreNo, R.id.no9ScoreName, R.id.no9ScoreScore, R.id.no9ScoreLevel, R.id.no9ScoreStars, 0, 0);
		localScores[9] = new ScoreRow(R.id.no10ScoreNo, R.id.no10ScoreName, R.id.no10ScoreScore, R.id.no10ScoreLevel, R.id.no10ScoreStars, 0, 0);
		localScores[10] = new ScoreRow(R.id.no11ScoreNo, R.id.no11ScoreName, R.id.no11ScoreScore, R.id.no11ScoreLevel, R.id.no11ScoreStars, 0, 0);
		localScores[11] = new ScoreRow(R.id.no12ScoreNo, R.id.no12ScoreName, R.id.no12ScoreScore, R.id.no12ScoreLevel, R.id.no12ScoreStars, 0, 0);
		localScores[12] = new ScoreRow(R.id.no13ScoreNo, R.id.no13ScoreName, R.id.no13ScoreScore, R.id.no13ScoreLevel, R.id.no13ScoreStars, 0, 0);
		localScores[13] = new ScoreRow(R.id.no14ScoreNo, R.id.no14ScoreName, R.id.no14ScoreScore, R.id.no14ScoreLevel, R.id.no14ScoreStars, 0, 0);
		// The last row, index 14, uses the no15 constants.
		localScores[14] = new ScoreRow(R.id.no15ScoreNo, R.id.no15ScoreName, R.id.no15ScoreScore, R.id.no15ScoreLevel, R.id.no15ScoreStars, 0, 0);
	}
	
	/**
	 * Same layout as initLocalScores, but with sixteen rows, one more than the local table, and
	 * with the sixth and seventh arguments filled by per-row country and flag constants instead of
	 * zeros.
	 */
	public final void initInternetScores() {
		// Sixteen slots, filled at indexes 0 through 15; getScoreCount(false) reports 16, so
		// callers must not assume both tables have the same length.
		internetScores = new ScoreRow[16];
		// Every constant carries the Internet suffix, keeping these rows apart from the local rows
		// that use the same place numbers.
		internetScores[0] = new ScoreRow(R.id.no1ScoreNoInternet, R.id.no1ScoreNameInternet, R.id.no1ScoreScoreInternet, R.id.no1ScoreLevelInternet, R.id.no1ScoreStarsInternet, R.id.no1ScoreCountryInternet, R.id.no1ScoreFlagInternet);
		internetScores[1] = new ScoreRow(R.id.no2ScoreNoInternet, R.id.no2ScoreNameInternet, R.id.no2ScoreScoreInternet, R.id.no2ScoreLevelInternet, R.id.no2ScoreStarsInternet, R.id.no2ScoreCountryInternet, R.id.no2ScoreFlagInternet);
		internetScores[2] = new ScoreRow(R.id.no3ScoreNoInternet, R.id.no3ScoreNameInternet, R.id.no3ScoreScoreInternet, R.id.no3ScoreLevelInternet, R.id.no3ScoreStarsInternet, R.id.no3ScoreCountryInternet, R.id.no3ScoreFlagInternet);
		internetScores[3] = new ScoreRow(R.id.no4ScoreNoInternet, R.id.no4ScoreNameInternet, R.id.no4ScoreScoreInternet, R.id.no4ScoreLevelInternet, R.id.no4ScoreStarsInternet, R.id.no4ScoreCountryInternet, R.id.no4ScoreFlagInternet);
		internetScores[4] = new ScoreRow(R.id.no5ScoreNoInternet, R.id.no5ScoreNameInternet, R.id.no5ScoreScoreInternet, R.id.no5ScoreLevelInternet, R.id.no5ScoreStarsInternet, R.id.no5ScoreCountryInternet, R.id.no5ScoreFlagInternet);
		internetScores[5] = new ScoreRow(R.id.no6ScoreNoInternet, R.id.no6ScoreNameInternet, R.id.no6ScoreScoreInternet, R.id.no6ScoreLevelInternet, R.id.no6ScoreStarsInternet, R.id.no6ScoreCountryInternet, R.id.no6ScoreFlagInternet);
		internetScores[6] = new ScoreRow(R.id.no7ScoreNoInternet, R.id.no7ScoreNameInternet, R.id.no7ScoreScoreInternet, R.id.no7ScoreLevelInternet, R.id.no7ScoreStarsInternet, R.id.no7ScoreCountryInternet, R.id.no7ScoreFlagInternet);
		internetScores[7] = new ScoreRow(R.id.no8ScoreNoInternet, R.id.no8ScoreNameInternet, R.id.no8ScoreScoreInternet, R.id.no8ScoreLevelInternet, R.id.no8ScoreStarsInternet, R.id.no8ScoreCountryInternet, R.id.no8ScoreFlagInternet);
		internetScores[8] = new ScoreRow(R.id.no9ScoreNoInternet, R.id.no9ScoreNameInternet, R.id.no9ScoreScoreInternet, R.id.no9ScoreLevelInternet, R.id.no9ScoreStarsInternet, R.id.no9ScoreCountryInternet, R.id.no9ScoreFlagInternet);
		internetScores[9] = new ScoreRow(R.id.no10ScoreNoInternet, R.id.no10ScoreNameInternet, R.id.no10ScoreScoreInternet, R.id.no10ScoreLevelInternet, R.id.no10ScoreStarsInternet, R.id.no10ScoreCountryInternet, R.id.no10ScoreFlagInternet);
		internetScores[10] = new ScoreRow(R.id.no11ScoreNoInternet, R.id.no11ScoreNameInternet, R.id.no11ScoreScoreInternet, R.id.no11ScoreLevelInternet, R.id.no11ScoreStarsInternet, R.id.no11ScoreCountryInternet, R.id.no11ScoreFlagInternet);
		internetScores[11] = new ScoreRow(R.id.no12ScoreNoInternet, R.id.no12ScoreNameInternet, R.id.no12ScoreScoreInternet, R.id.no12ScoreLevelInternet, R.id.no12ScoreStarsInternet, R.id.no12ScoreCountryInternet, R.id.no12ScoreFlagInternet);
		internetScores[12] = new ScoreRow(R.id.no13ScoreNoInternet, R.id.no13ScoreNameInternet, R.id.no13ScoreScoreInternet, R.id.no13ScoreLevelInternet, R.id.no13ScoreStarsInternet, R.id.no13ScoreCountryInternet, R.id.no13ScoreFlagInternet);
		internetScores[13] = new ScoreRow(R.id.no14ScoreNoInternet, R.id.no14ScoreNameInternet, R.id.no14ScoreScoreInternet, R.id.no14ScoreLevelInternet, R.id.no14ScoreStarsInternet, R.id.no14ScoreCountryInternet, R.id.no14ScoreFlagInternet);
		internetScores[14] = new ScoreRow(R.id.no15ScoreNoInternet, R.id.no15ScoreNameInternet, R.id.no15ScoreScoreInternet, R.id.no15ScoreLevelInternet, R.id.no15ScoreStarsInternet, R.id.no15ScoreCountryInternet, R.id.no15ScoreFlagInternet);
		// The last row, index 15, uses the no16 constants, which have no local counterpart.
		internetScores[15] = new ScoreRow(R.id.no16ScoreNoInternet, R.id.no16ScoreNameInternet, R.id.no16ScoreScoreInternet, R.id.no16ScoreLevelInternet, R.id.no16ScoreStarsInternet, R.id.no16ScoreCountryInternet, R.id.no16ScoreFlagInternet);
	}
}
