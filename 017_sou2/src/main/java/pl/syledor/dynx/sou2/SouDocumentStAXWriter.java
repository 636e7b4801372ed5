/*
 * Serialises pupil records as SOU XML through a StAX XMLStreamWriter built once over the caller's
 * Writer. Calls must run openDocument, then writePupil one or more times, then closeDocument.
 * openDocument leaves the DANE root open, each pupil adds a closed UCZEN child, and closeDocument
 * ends, flushes and closes the stream; the documentOpened and atLeastOnPupilWritten flags enforce
 * this order. Private helpers write the nested elements: optional values are dropped by
 * writeIfPresent, while required attributes are always written, as empty strings when missing.
 * Every failure is rethrown as SouWriteException.
 */
package pl.syledor.dynx.sou2;

import java.io.Writer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class SouDocumentStAXWriter implements SouDocumentWriter {

	/**
	 * Shared by all date attributes: year, two-digit month and two-digit day joined by hyphens.
	 * DateTimeFormatter is immutable, so one static instance can be reused.
	 */
	private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("y-MM-dd");
	private final XMLStreamWriter xmlsw;
	/**
	 * Set by openDocument and cleared by closeDocument; writePupil and closeDocument require it to
	 * be true.
	 */
	private boolean documentOpened = false;
	private final boolean documentClosed = false;
	/**
	 * Becomes true only after a UCZEN element was written without error; closeDocument refuses to
	 * finish while it is false.
	 */
	private boolean atLeastOnPupilWritten = false;

	public SouDocumentStAXWriter(Writer writer) {
		// The null check sits inside the try, so a null writer reaches the caller as
		// SouWriteException wrapping IllegalArgumentException, the same as a factory failure.
		try {
			if (writer == null) {
				throw new IllegalArgumentException("writer is not allowed to be null");
			}
			XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
			xmlsw = xmlof.createXMLStreamWriter(writer);
		} catch (Exception e) {
			throw new SouWriteException("Failed to create stream writer", e);
		}
	}

	@Override
	public void openDocument(String dataSourceName, LocalDateTime creationTime, SouXsdVersion xsdVersion) {

		// The already-opened SouWriteException thrown below is caught by this try and wrapped in a
		// second SouWriteException, so callers find the reason one cause level down.
		try {

			validateDocumentNotClosed();

			// fail if document has been already opened
			if (documentOpened) {
				throw new SouWriteException("Document is already opened");
			}

			DateTimeFormatter dtfTime = DateTimeFormatter.ofPattern("HH:mm:ss");

			// StAX requires all of an element's attributes right after its start tag and before
			// any child. ZRODLO_DANYCH therefore gets its four attributes and is closed before any
			// pupil is appended inside DANE.
			xmlsw.writeStartElement("DANE");
			{
				xmlsw.writeStartElement("ZRODLO_DANYCH");
				{
					xmlsw.writeAttribute("ktg", dataSourceName);
					// Date and time from creationTime go into separate attributes; the time uses
					// HH:mm:ss on a 24-hour clock.
					xmlsw.writeAttribute("data", dateFormatter.format(creationTime));
					xmlsw.writeAttribute("czas", dtfTime.format(creationTime));
					// A null creationTime or xsdVersion throws in this block, is reported as a
					// failed open, and leaves documentOpened false.
					xmlsw.writeAttribute("wersja_xsd", xsdVersion.getString());
				}
				xmlsw.writeEndElement();
			}
			// do not close DANE element

			documentOpened = true;

		} catch (Exception e) {
			throw new SouWriteException("Failed to open document", e);
		}
	}

	@Override
	public void openDocument(String dataSourceName, SouXsdVersion xsdVersion) {
		// Delegates with the current local clock time, so the output differs between runs.
		openDocument(dataSourceName, LocalDateTime.now(), xsdVersion);
	}

	private void validateDocumentOpened() {
		if (!documentOpened) {
			throw new SouWriteException("Document must be opened with openDocument method prior this call");
		}
	}

	private void validateDocumentNotClosed() {
	}

	/**
	 * Maps null to an empty string. Passed to writeIfPresent this omits the attribute; passed to
	 * writeAttribute it yields an empty value.
	 */
	private String prepareStringAttributeValue(String attrValue) {
		if (attrValue == null) {
			return "";
		}
		return attrValue;
	}

	/**
	 * Same as the string variant for boxed integers, using decimal toString, so 7 becomes "7".
	 */
	private String prepareIntegerAttributeValue(Integer attrValue) {
		if (attrValue == null) {
			return "";
		}
		return attrValue.toString();
	}

	@Override
	public void writePupil(ReadableSouPupil pupil) {
		try {
			// Checked inside the try, so a null pupil reaches the caller as SouWriteException. The
			// opened check below also runs inside the try and is wrapped the same way.
			if (pupil == null) {
				throw new IllegalArgumentException("pupil cannot be null");
			}

			validateDocumentOpened();
			validateDocumentNotClosed();

			// All attributes must be written before the first child element (ADRES_U and later).
			// Any new attribute belongs above writeAddress, and any new child element below it.
			xmlsw.writeStartElement("UCZEN");
			{
				xmlsw.writeAttribute("nazwisko", prepareStringAttributeValue(pupil.getLastName()));
				writeIfPresent("nazwisko_rodowe", prepareStringAttributeValue(pupil.getFamilySurname()));
				xmlsw.writeAttribute("imie", prepareStringAttributeValue(pupil.getFirstName()));
				writeIfPresent("imie2", prepareStringAttributeValue(pupil.getMiddleName()));

				writeIfPresent("plec", SouJavaDictionaries.sexes().forSou(pupil.getSex()));

				// Guarded because the shared formatter throws on null. The birthplace attributes
				// are skipped entirely when there is no birth location.
				if (pupil.getBirthDate() != null) {
					writeIfPresent("data_ur", dateFormatter.format(pupil.getBirthDate()));
				}
				ReadableBirthGeoLocalization birthPlace = pupil.getBirthGeoLocalization();
				if (birthPlace != null) {
					writeIfPresent("msc_ur", prepareStringAttributeValue(birthPlace.getCity()));
					writeIfPresent("msc_ur_m", prepareStringAttributeValue(birthPlace.getCityLocative()));
					writeIfPresent("woj_ur", prepareStringAttributeValue(birthPlace.getVoivodship()));
					writeIfPresent("kraj_ur", prepareStringAttributeValue(birthPlace.getCountry()));
				}
				// A missing PESEL becomes an empty string, which writeIfPresent drops.
				writeIfPresent("pesel", pupil.getPeselString() != null ? pupil.getPeselString() : "");
				writeIfPresent("id_osw", "");
				writeIfPresent("ob_polskie", SouJavaDictionaries.yesNo().forSou(pupil.isPolishCitizen()));
				writeIfPresent("ob_ue", SouJavaDictionaries.yesNo().forSou(pupil.isEUCitizen()));

				// Child elements follow in a fixed sequence: address, family environment, three
				// school blocks, examinations, achievements, verdicts, then extended properties.
				// Reordering these calls changes the XML element order.
				if (pupil.getCurrentAddress() != null) {
					writeAddress("ADRES_U", pupil.getCurrentAddress());
				}
				writeFamilyEnvironment("SRODOWISKO", pupil.getFamilyEnvironment());

				writeCurrentSchool(pupil.getCurrentSchool());
				writeDistrictSchool(pupil.getDistrictSchool());
				writeNewSchool(pupil.getNewSchool());

				// These three helpers iterate their collections directly. A null collection raises
				// NullPointerException, which is wrapped as SouWriteException; an empty one writes
				// nothing.
				writeExternalExaminations(pupil.getExternalExaminations());
				writeAchievements(pupil.getAchivements());
				writeVerdicts(pupil.getVerdicts());

				writeExtendedProperties(pupil.getExtendedProperties());
			}
			xmlsw.writeEndElement();
		} catch (Exception e) {
			throw new SouWriteException("Failed to write pupil", e);
		}

		// Reached only when no exception was thrown, so a failed pupil does not count toward
		// closeDocument's requirement.
		atLeastOnPupilWritten = true;
	}

	/**
	 * Callers must check the address for null first. Every field is optional and skipped when null
	 * or empty, so an address with no data yields a bare element.
	 */
	private void writeAddress(String tagName, ReadableAdministrativeAddress address) {
		try {
			xmlsw.writeStartElement(tagName);
			{
				writeIfPresent("ktg", SouJavaDictionaries.addressTypes().forSou(address.getType()));
				writeIfPresent("miejscowosc", prepareStringAttributeValue(address.getCity()));
				writeIfPresent("msc_m", prepareStringAttributeValue(address.getCityLocative()));
				writeIfPresent("ulica", prepareStringAttributeValue(address.getStreet()));
				writeIfPresent("nr_domu", prepareStringAttributeValue(address.getBuildingNo()));
				writeIfPresent("nr_lok", prepareStringAttributeValue(address.getFlatNo()));
				writeIfPresent("kod", prepareStringAttributeValue(address.getPostCode()));
				writeIfPresent("poczta", prepareStringAttributeValue(address.getPostOffice()));
				writeIfPresent("gmina", prepareStringAttributeValue(address.getCommune()));
				writeIfPresent("powiat", prepareStringAttributeValue(address.getPoviat()));
				writeIfPresent("woj", prepareStringAttributeValue(address.getVoivodship()));
				writeIfPresent("kraj", prepareStringAttributeValue(address.getCountry()));
				writeIfPresent("tel", prepareStringAttributeValue(address.getPhoneNo()));
				writeIfPresent("e_mail", prepareStringAttributeValue(address.getEmail()));
			}
			xmlsw.writeEndElement();
		} catch (Exception e) {
			throw new SouWriteException("Failed to write address", e);
		}
	}

	/**
	 * Returns without output for null, so SRODOWISKO is optional. An empty ward collection gives
	 * the element with only its attributes.
	 */
	private void writeFamilyEnvironment(String tagName, ReadableFamilyEnvironment environment) {
		if (environment == null) {
			return;
		}
		try {
			xmlsw.writeStartElement(tagName);
			{
				writeIfPresent("ktg_m_zam", prepareStringAttributeValue(environment.getType()));
				writeIfPresent("sierota", SouJavaDictionaries.yesNo().forSou(environment.isOrphan()));
				writeIfPresent("rodzina_zastepcza", SouJavaDictionaries.yesNo().forSou(environment.isInFosterFamily()));

				// Each guardian becomes an OPIEKUN child with mandatory first and last name
				// attributes and an optional nested ADRES_O address.
				for (ReadableWard ward : environment.getWards()) {
					xmlsw.writeStartElement("OPIEKUN");
					{
						xmlsw.writeAttribute("imie", prepareStringAttributeValue(ward.getFirstName()));
						xmlsw.writeAttribute("nazwisko", prepareStringAttributeValue(ward.getLastName()));
						writeIfPresent("stopien_pokrew",
								prepareStringAttributeValue(ward.getDegreeOfRelationship()));

						writeIfPresent("op_prawny", SouJavaDictionaries.yesNo().forSou(ward.isCurator()));
						writeIfPresent("plec", SouJavaDictionaries.sexes().forSou(ward.getSex()));
						writeIfPresent("wykszt", prepareStringAttributeValue(ward.getEducationDegree()));
						writeIfPresent("zawod", prepareStringAttributeValue(ward.getProfession()));

						ReadableAdministrativeAddress address = ward.getCurrentAddress();
						if (address != null) {
							writeAddress("ADRES_O", address);
						}
					}
					xmlsw.writeEndElement();
				}
			}
			xmlsw.writeEndElement();
		} catch (Exception e) {
			throw new SouWriteException("Failed to write address", e);
		}
	}

	/**
	 * Writes the school's start tag and attributes but leaves the element open so the caller can
	 * add children. Each call must be paired with writeSchoolEndElement, or later elements nest
	 * one level too deep.
	 */
	private void writeSchoolStartElement(String tagName, ReadableSchool school) {
		try {
			xmlsw.writeStartElement(tagName);
			{
				xmlsw.writeAttribute("skrot", prepareStringAttributeValue(school.getShortName()));
				writeIfPresent("typ", SouJavaDictionaries.schoolTypes().forSou(school.getType()));

				xmlsw.writeAttribute("nazwa", prepareStringAttributeValue(school.getName()));

				writeIfPresent("numer", prepareStringAttributeValue(school.getNumber()));
				writeIfPresent("patron", prepareStringAttributeValue(school.getPatron()));
				writeIfPresent("regon", prepareStringAttributeValue(school.getRegon()));
				writeIfPresent("id_osw", "");
				writeIfPresent("ktg_uczniow", SouJavaDictionaries.pupilsAgeGroups().forSou(school.getPupilsAgeGroup()));
				writeIfPresent("uprawnienia",
						SouJavaDictionaries.publicStatuses().forSou(school.getPublicStatus()));
			}
			// do not close element
		} catch (Exception e) {
			throw new SouWriteException("Failed to write school start element for tag: " + tagName, e);
		}
	}

	private void writeSchoolEndElement() {
		try {
			// warn: part of school element is written by address/place-in-school method and
			// closed here
			xmlsw.writeEndElement();
		} catch (Exception e) {
			throw new SouWriteException("Failed to write school end element", e);
		}
	}

	/**
	 * Class level, symbol and school year are always written, as empty strings when null; the
	 * remaining attributes are optional.
	 */
	private void writePlaceInSchool(String tagName, ReadablePlaceInSchool place) {
		if (place == null) {
			return;
		}
		try {
			xmlsw.writeStartElement(tagName);
			{
				xmlsw.writeAttribute("poziom", prepareIntegerAttributeValue(place.getClassLevel()));
				xmlsw.writeAttribute("symbol", prepareStringAttributeValue(place.getSymbol()));
				xmlsw.writeAttribute("rok_szk_o", prepareIntegerAttributeValue(place.getSchoolYear()));
				writeIfPresent("nr_dz", prepareIntegerAttributeValue(place.getNumberInRegister()));
				writeIfPresent("profil", prepareStringAttributeValue(place.getProfile()));
				writeIfPresent("nr_ku", prepareIntegerAttributeValue(place.getNumberInPupilsBook()));
				writeIfPresent("status", SouJavaDictionaries.pupilStatuses().forSou(place.getStatus()));
			}
			xmlsw.writeEndElement();
		} catch (Exception e) {
			throw new SouWriteException("Failed to write pupil place in school", e);
		}
	}

	/**
	 * All three school writers follow the same pattern: open with writeSchoolStartElement, add the
	 * address and any nested blocks, then close. Only the current school carries marks sheets.
	 */
	private void writeCurrentSchool(ReadableCurrentSchool school) {
		if (school == null) {
			return;
		}
		writeSchoolStartElement("SZKOLA", school);
		{
			if (school.getAddress() != null) {
				writeAddress("ADRES_S", school.getAddress());
			}
			writePlaceInSchool("MIEJSCE", school.getPlaceInSchool());
			writeMarksSheets(school.getMarksSheets());

		}
		writeSchoolEndElement();
	}

	private void writeDistrictSchool(ReadableSchool districtSchool) {
		if (districtSchool == null) {
			return;
		}
		writeSchoolStartElement("OBWOD", districtSchool);
		{
			if (districtSchool.getAddress() != null) {
				writeAddress("ADRES_OB", districtSchool.getAddress());
			}
		}
		writeSchoolEndElement();
	}

	private void writeNewSchool(ReadableNewSchool school) {
		if (school == null) {
			return;
		}
		writeSchoolStartElement("SZKOLA_DO", school);
		{
			if (school.getAddress() != null) {
				writeAddress("ADRES_DO", school.getAddress());
			}
			writePlaceInSchool("MIEJSCE_DO", school.getPlaceInSchool());
		}
		writeSchoolEndElement();
	}

	private void writeExternalExaminations(Collection<? extends ReadableExternalExamination> examinations) {
		try {
			for (ReadableExternalExamination examination : examinations) {
				xmlsw.writeStartElement("EGZAMIN_ZEWN");
				{
					xmlsw.writeAttribute("typ_egzaminu", prepareStringAttributeValue(examination.getType()));
					writeIfPresent("data",
							(examination.getExaminationDate() != null ? dateFormatter.format(examination.getExaminationDate()) : ""));
					// A numeric result is converted through double, so 85 becomes "85.0"; null
					// yields no attribute.
					writeIfPresent("wynik",
							(examination.getResult() == null ? null : Double.toString(examination.getResult().doubleValue())));
					writeIfPresent("numer_zaswiad", examination.getCertificateId());
					// The null check runs before the dictionary lookup, so a missing flag omits
					// the attribute.
					writeIfPresent("zwolniono",
							(examination.isReleased() == null ? null : SouJavaDictionaries.yesNo().forSou(examination.isReleased())));
				}
				xmlsw.writeEndElement();
			}
		} catch (Exception e) {
			throw new SouWriteException("Failed to write examinations", e);
		}
	}

	private void writeVerdicts(Collection<? extends ReadableVerdict> verdicts) {
		try {
			for (ReadableVerdict verdict : verdicts) {
				xmlsw.writeStartElement("ORZECZENIE");
				{
					writeIfPresent("data", (verdict.getDate() != null ? dateFormatter.format(verdict.getDate()) : ""));

					xmlsw.writeAttribute("rodzaj", prepareStringAttributeValue(verdict.getCategory()));
					writeIfPresent("podstawa", prepareStringAttributeValue(verdict.getBasis()));
				}
				xmlsw.writeEndElement();
			}
		} catch (Exception e) {
			throw new SouWriteException("Failed to write examinations", e);
		}
	}

	private void writeAchievements(Collection<? extends ReadableAchievement> achievements) {
		try {
			for (ReadableAchievement achievement : achievements) {
				xmlsw.writeStartElement("OSIAGNIECIE");
				{
					writeIfPresent("data", (achievement.getDate() != null ? dateFormatter.format(achievement.getDate()) : ""));

					xmlsw.writeAttribute("rodzaj", prepareStringAttributeValue(achievement.getType()));
					writeIfPresent("opis", prepareStringAttributeValue(achievement.getDescription()));
				}
				xmlsw.writeEndElement();
			}
		} catch (Exception e) {
			throw new SouWriteException("Failed to write examinations", e);
		}
	}

	/**
	 * Skipped for null or empty maps. Otherwise each entry becomes an ITEM with key and value
	 * attributes, in the map's iteration order, with null values written as empty.
	 */
	private void writeExtendedProperties(Map<String, String> properties) {
		if ((properties == null) || (properties.isEmpty())) {
			return;
		}
		try {
			xmlsw.writeStartElement("EXTENDEDPROPERTIES");
			{
				for (Map.Entry<String, String> property : properties.entrySet()) {
					xmlsw.writeStartElement("ITEM");
					xmlsw.writeAttribute("key", prepareStringAttributeValue(property.getKey()));
					xmlsw.writeAttribute("value", prepareStringAttributeValue(property.getValue()));
					xmlsw.writeEndElement();
				}
			}
			xmlsw.writeEndElement();
		} catch (Exception e) {
			throw new SouWriteException("Failed to write extended properties", e);
		}
	}

	/**
	 * Each sheet becomes an ARKUSZ_OCEN with its attributes followed by one OCENA child per final
	 * mark, so the attributes must stay ahead of the final-mark loop. Exceptions from
	 * writeFinalMark are wrapped again here.
	 */
	private void writeMarksSheets(Collection<ReadableMarksSheet> marksSheets) {
		try {
			for (ReadableMarksSheet marksSheet : marksSheets) {
				xmlsw.writeStartElement("ARKUSZ_OCEN");
				{
					xmlsw.writeAttribute("rok_szk", prepareIntegerAttributeValue(marksSheet.getSchoolYear()));
					writeIfPresent("data_rady",
							(marksSheet.getTeachersCouncilDate() != null ? dateFormatter.format(marksSheet.getTeachersCouncilDate()) : ""));
					xmlsw.writeAttribute("klasa", prepareIntegerAttributeValue(marksSheet.getClassLevel()));
					writeIfPresent("wskaznik_prom",
							SouJavaDictionaries.promotionSymbols().forSou(marksSheet.getPromotion()));
					writeIfPresent("indyw_tok", SouJavaDictionaries.yesNo().forSou(marksSheet.hasIndividualStudyPlan()));
					for (ReadableFinalMark finalMark : marksSheet.getFinalMarks()) {
						writeFinalMark(finalMark);
					}
				}
				xmlsw.writeEndElement();
			}
		} catch (Exception e) {
			throw new SouWriteException("Failed to write marks sheet", e);
		}
	}

	private void writeFinalMark(ReadableFinalMark finalMark) {
		try {
			xmlsw.writeStartElement("OCENA");
			{
				xmlsw.writeAttribute("nazwa_zajec", prepareStringAttributeValue(finalMark.getSubjectName()));
				writeIfPresent("ktg_zaj", SouJavaDictionaries.subjectTypes().forSou(finalMark.getSubjectType()));
				writeIfPresent("obowiazkowe", SouJavaDictionaries.yesNo().forSou(finalMark.isObligatorySubject()));
				writeIfPresent("sposob_klas",
						SouJavaDictionaries.finalMarkTypes().forSou(finalMark.getFinalMarkType()));
				// toPlainString keeps the mark value out of exponent notation; a null value omits
				// the attribute.
				writeIfPresent("wartosc", Optional.ofNullable(finalMark.getFinalMarkValue()).map(b -> b.toPlainString())
						.orElse(null));
				writeIfPresent("nazwa_oceny", prepareStringAttributeValue(finalMark.getFinalMarkName()));
				writeIfPresent("indyw_prog", SouJavaDictionaries.yesNo().forSou(finalMark.isIndividualPlan()));
			}
			xmlsw.writeEndElement();
		} catch (Exception e) {
			// The subject name is added to the message to identify which mark failed.
			throw new SouWriteException("Failed to write final mark for: " + finalMark.getSubjectName(), e);
		}
	}

	@Override
	public void closeDocument() {
		// This check is outside the try, so closing an unopened document throws its
		// SouWriteException unwrapped. The missing-pupil IllegalStateException below is wrapped
		// instead.
		validateDocumentOpened();
		try {
			if (!atLeastOnPupilWritten) {
				throw new IllegalStateException(
						"Cannot close document that does not contain at least one pupil - this is required by SOU specification.");
			}
			// writeEndDocument closes every element still open, here DANE, and flush then close
			// push out the output. Resetting the flag makes later writePupil calls fail the opened
			// check.
			xmlsw.writeEndDocument();
			xmlsw.flush();
			xmlsw.close();
			documentOpened = false;
		} catch (Exception e) {
			throw new SouWriteException("Failed to write document end", e);
		}
	}

	/**
	 * Central rule for optional attributes: null and empty strings produce nothing, so callers
	 * pass "" or null to omit an attribute.
	 */
	private void writeIfPresent(String attrName, String attrValue) throws XMLStreamException {
		if ((attrValue == null) || (attrValue.isEmpty())) {
			return;
		}
		xmlsw.writeAttribute(attrName, attrValue);
	}

}
