/*
 * Streams an SOU XML document to a caller-supplied Writer through a single StAX XMLStreamWriter.
 * Each pupil is written as soon as writePupil is called, instead of building a tree in memory.
 * openDocument writes the root DANE start tag and a ZRODLO_DANYCH header. Each writePupil call
 * writes one complete UCZEN subtree by descending through private helpers for addresses, family,
 * schools, exams, achievements, verdicts and extra properties, and closeDocument ends every open
 * element and closes the stream writer. The documentOpened and atLeastOnPupilWritten flags enforce
 * that order, and nearly every failure reaches the caller as SouWriteException.
 */
package pl.syledor.dynx.sou;

import java.io.Writer;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

/**
 * Sou Document writer using StAX API. An incremental writing procedure is used to limit memory
 * requirements.
 *
 * It is caller responsibility to use it in following order:
 *
 * <ol>
 * <li>Construct; SouWriteException is thrown in case of IO errors.</li>
 * <li>call openDocument(); SouWriteException is thrown in case of IO or inproper calls order
 * error.</li>
 * <li>call writePupil() to write pupil data; {@link SouWriteException} is thrown in case of IO
 * errors.</li>
 * <li>call write pupil any number of times</li>
 * <li>call closeDocument() to wrap up all open elements; {@link SouWriteException} is thrown in
 * case of IO or inproper calls order error.</li>
 * </ol>
 *
 * No other calls are allowed.
 */
public class SouDocumentStAXWriter implements SouDocumentWriter {

    /**
     * Shared by every date attribute. Month and day are zero-padded to two digits, while the
     * single y prints the year at its natural width. DateTimeFormatter is immutable, so one static
     * instance serves all writers.
     */
    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("y-MM-dd");

    /**
     * The only output channel. All helpers append to it in sequence, so element nesting depends on
     * the exact order of start and end calls across methods.
     */
    private final XMLStreamWriter xmlsw;

    /**
     * Set by openDocument and cleared by closeDocument. It stops pupils from being written before
     * the header and stops the document from being opened twice.
     */
    private boolean documentOpened = false;
    private final boolean documentClosed = false;
    /**
     * Becomes true only after a pupil subtree has been written without error. closeDocument
     * refuses to finish while it is false.
     */
    private boolean atLeastOnPupilWritten = false;

    /**
     * Constructor.
     *
     * @param writer
     *            underlying writer which receive the document
     * @throws SouWriteException
     *             if writer is null or in case of IO error.
     */
    public SouDocumentStAXWriter(Writer writer) {
	// The null check sits inside the try, so a null writer surfaces as SouWriteException wrapping
	// the IllegalArgumentException.
	try {
	    if (writer == null) {
		throw new IllegalArgumentException("writer is not allowed to be null");
	    }
	    // The factory is obtained through the standard StAX lookup and used once.
	    // writeStartDocument is never called, so no XML declaration is written and the output
	    // begins with the DANE tag.
	    XMLOutputFactory xmlof = XMLOutputFactory.newInstance();
	    xmlsw = xmlof.createXMLStreamWriter(writer);

	} catch (Exception e) {
	    throw new SouWriteException("Failed to create stream writer", e);
	}
    }

    @Override
    public void openDocument(String dataSourceName, LocalDateTime creationTime, SouXsdVersion xsdVersion) {

	// The "already opened" SouWriteException thrown here is caught by the catch below and rethrown
	// inside a second SouWriteException with the generic message.
	try {
	    validateDocumentNotClosed();
	    if (documentOpened) {
		throw new SouWriteException("Document is already opened");
	    }

	    DateTimeFormatter dtfTime = DateTimeFormatter.ofPattern("HH:mm:ss");

	    // DANE is left open so that every later UCZEN element nests inside it; writeEndDocument in
	    // closeDocument emits its end tag.
	    xmlsw.writeStartElement("DANE");
	    xmlsw.writeStartElement("ZRODLO_DANYCH");
	    xmlsw.writeAttribute("ktg", dataSourceName);
	    // Date and time come from the same creationTime value, split into a date attribute and a
	    // 24-hour HH:mm:ss time attribute.
	    xmlsw.writeAttribute("data", dateFormatter.format(creationTime));
	    xmlsw.writeAttribute("czas", dtfTime.format(creationTime));
	    xmlsw.writeAttribute("wersja_xsd", xsdVersion.getString());
	    xmlsw.writeEndElement();
	    // Set only after the whole header has been written. A failure midway leaves the writer
	    // unopened, although partial output may already be in the stream.
	    documentOpened = true;
	} catch (Exception e) {
	    throw new SouWriteException("Failed to open document", e);
	}
    }

    @Override
    public void openDocument(String dataSourceName, SouXsdVersion xsdVersion) {
	// Stamps the header with the current local time of the JVM's default time zone.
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
     * Missing text values become empty attributes rather than omitted ones, so every attribute
     * appears in the output.
     */
    private String prepareStringAttributeValue(String attrValue) {
	if (attrValue == null) {
	    return "";
	}
	return attrValue;
    }

    /**
     * For example, 3 becomes "3" and null becomes "", which keeps numeric attributes present even
     * when the value is unknown.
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
	    // Checked before the state validation, so a null pupil is reported even when the document
	    // is not open. Both cases end up wrapped in SouWriteException.
	    if (pupil == null) {
		throw new IllegalArgumentException("pupil cannot be null");
	    }

	    validateDocumentOpened();
	    validateDocumentNotClosed();

	    // StAX accepts attributes only directly after a start tag and before any child content.
	    // That is why all UCZEN attributes are written here, before the nested address and school
	    // elements.
	    xmlsw.writeStartElement("UCZEN");
	    xmlsw.writeAttribute("nazwisko", prepareStringAttributeValue(pupil.getLastName()));
	    xmlsw.writeAttribute("nazwisko_rodowe", prepareStringAttributeValue(pupil.getFamilySurname()));
	    xmlsw.writeAttribute("imie", prepareStringAttributeValue(pupil.getFirstName()));
	    xmlsw.writeAttribute("imie2", prepareStringAttributeValue(pupil.getMiddleName()));
	    xmlsw.writeAttribute("plec", SouJavaDictionaries.sexes().forSou(pupil.getSex()));

	    if (null != pupil.getBirthDate()) {
		xmlsw.writeAttribute("data_ur", dateFormatter.format(pupil.getBirthDate()));
	    } else {
		xmlsw.writeAttribute("data_ur", "");
	    }

	    // With no birth place, the four place attributes are still written empty, so every pupil
	    // has the same attribute set.
	    final ReadableBirthGeoLocalization birthPlace = pupil.getBirthGeoLocalization();
	    if (birthPlace == null) {
		xmlsw.writeAttribute("msc_ur", "");
		xmlsw.writeAttribute("msc_ur_m", "");
		xmlsw.writeAttribute("woj_ur", "");
		xmlsw.writeAttribute("kraj_ur", "");
	    } else {
		xmlsw.writeAttribute("msc_ur", prepareStringAttributeValue(birthPlace.getCity()));
		xmlsw.writeAttribute("msc_ur_m", prepareStringAttributeValue(birthPlace.getCityLocative()));
		xmlsw.writeAttribute("woj_ur", prepareStringAttributeValue(birthPlace.getVoivodship()));
		xmlsw.writeAttribute("kraj_ur", prepareStringAttributeValue(birthPlace.getCountry()));
	    }

	    xmlsw.writeAttribute("pesel", pupil.getPeselString() != null ? pupil.getPeselString() : "");
	    // Written empty here, as it is for schools.
	    xmlsw.writeAttribute("id_osw", "");

	    xmlsw.writeAttribute("ob_polskie", SouJavaDictionaries.yesNo().forSou(pupil.isPolishCitizen()));
	    xmlsw.writeAttribute("ob_ue", SouJavaDictionaries.yesNo().forSou(pupil.isEUCitizen()));

	    // The address helper expects a non-null address, so each caller does the null check. The
	    // other helpers below check for null themselves.
	    if (null != pupil.getCurrentAddress()) {
		writeAddress("ADRES_U", pupil.getCurrentAddress());
	    }

	    // The order of these calls fixes the order of child elements inside UCZEN. The
	    // collection-based helpers iterate directly, so they expect non-null collections; an empty
	    // one writes no elements.
	    writeFamilyEnvironment("SRODOWISKO", pupil.getFamilyEnvironment());
	    writeCurrentSchool(pupil.getCurrentSchool());
	    writeDistrictSchool(pupil.getDistrictSchool());
	    writeNewSchool(pupil.getNewSchool());
	    writeExternalExaminations(pupil.getExternalExaminations());
	    writeAchievements(pupil.getAchivements());
	    writeVerdicts(pupil.getVerdicts());
	    writeExtendedProperties(pupil.getExtendedProperties());

	    xmlsw.writeEndElement();

	} catch (Exception e) {
	    throw new SouWriteException("Failed to write pupil", e);
	}

	// Reached only when no exception was thrown, so a failed pupil never counts toward the closing
	// requirement.
	atLeastOnPupilWritten = true;
    }

    /**
     * Writes one childless element with fourteen attributes. tagName selects the context, such as
     * ADRES_U for a pupil or ADRES_S for a school.
     */
    private void writeAddress(String tagName, ReadableAdministrativeAddress address) {
	try {

	    xmlsw.writeStartElement(tagName);
	    xmlsw.writeAttribute("ktg", SouJavaDictionaries.addressTypes().forSou(address.getType()));
	    xmlsw.writeAttribute("miejscowosc", prepareStringAttributeValue(address.getCity()));
	    xmlsw.writeAttribute("msc_m", prepareStringAttributeValue(address.getCityLocative()));
	    xmlsw.writeAttribute("ulica", prepareStringAttributeValue(address.getStreet()));
	    xmlsw.writeAttribute("nr_domu", prepareStringAttributeValue(address.getBuildingNo()));
	    xmlsw.writeAttribute("nr_lok", prepareStringAttributeValue(address.getFlatNo()));
	    xmlsw.writeAttribute("kod", prepareStringAttributeValue(address.getPostCode()));
	    xmlsw.writeAttribute("poczta", prepareStringAttributeValue(address.getPostOffice()));
	    xmlsw.writeAttribute("gmina", prepareStringAttributeValue(address.getCommune()));
	    xmlsw.writeAttribute("powiat", prepareStringAttributeValue(address.getPoviat()));
	    xmlsw.writeAttribute("woj", prepareStringAttributeValue(address.getVoivodship()));
	    xmlsw.writeAttribute("kraj", prepareStringAttributeValue(address.getCountry()));
	    xmlsw.writeAttribute("tel", prepareStringAttributeValue(address.getPhoneNo()));
	    xmlsw.writeAttribute("e_mail", prepareStringAttributeValue(address.getEmail()));
	    xmlsw.writeEndElement();
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write address", e);
	}
    }

    /**
     * A null environment produces no element at all, unlike missing scalar values, which produce
     * empty attributes.
     */
    private void writeFamilyEnvironment(String tagName, ReadableFamilyEnvironment environment) {
	if (environment == null) {
	    return;
	}

	try {
	    xmlsw.writeStartElement(tagName);

	    xmlsw.writeAttribute("ktg_m_zam", prepareStringAttributeValue(environment.getType()));
	    xmlsw.writeAttribute("sierota", SouJavaDictionaries.yesNo().forSou(environment.isOrphan()));
	    xmlsw.writeAttribute("rodzina_zastepcza",
		    SouJavaDictionaries.yesNo().forSou(environment.isInFosterFamily()));

	    // Each ward becomes an OPIEKUN child. Its attributes come first, then an ADRES_O address
	    // if present, and only then is the element ended.
	    for (ReadableWard ward : environment.getWards()) {
		xmlsw.writeStartElement("OPIEKUN");
		xmlsw.writeAttribute("imie", prepareStringAttributeValue(ward.getFirstName()));
		xmlsw.writeAttribute("nazwisko", prepareStringAttributeValue(ward.getLastName()));
		xmlsw.writeAttribute("stopien_pokrew", prepareStringAttributeValue(ward.getDegreeOfRelationship()));
		xmlsw.writeAttribute("op_prawny", SouJavaDictionaries.yesNo().forSou(ward.isCurator()));
		xmlsw.writeAttribute("plec", SouJavaDictionaries.sexes().forSou(ward.getSex()));
		xmlsw.writeAttribute("wykszt", prepareStringAttributeValue(ward.getEducationDegree()));
		xmlsw.writeAttribute("zawod", prepareStringAttributeValue(ward.getProfession()));

		final ReadableAdministrativeAddress address = ward.getCurrentAddress();
		if (address != null) {
		    writeAddress("ADRES_O", address);
		}

		xmlsw.writeEndElement();
	    }

	    xmlsw.writeEndElement();
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write address", e);
	}
    }

    /**
     * Leaves the start tag open so the caller can add address, place and marks children. Each call
     * must be paired with writeSchoolEndElement after those children.
     */
    private void writeSchoolStartElement(String tagName, ReadableSchool school) {
	try {
	    xmlsw.writeStartElement(tagName);
	    xmlsw.writeAttribute("skrot", prepareStringAttributeValue(school.getShortName()));
	    xmlsw.writeAttribute("typ", SouJavaDictionaries.schoolTypes().forSou(school.getType()));
	    xmlsw.writeAttribute("nazwa", prepareStringAttributeValue(school.getName()));
	    xmlsw.writeAttribute("numer", prepareStringAttributeValue(school.getNumber()));
	    xmlsw.writeAttribute("patron", prepareStringAttributeValue(school.getPatron()));
	    xmlsw.writeAttribute("regon", prepareStringAttributeValue(school.getRegon()));
	    xmlsw.writeAttribute("id_osw", "");
	    xmlsw.writeAttribute("ktg_uczniow", SouJavaDictionaries.pupilsAgeGroups().forSou(school.getPupilsAgeGroup()));
	    xmlsw.writeAttribute("uprawnienia", SouJavaDictionaries.publicStatuses().forSou(school.getPublicStatus()));
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write school start element for tag: " + tagName, e);
	}
    }

    /**
     * Ends whatever element is innermost. It is correct only when every child opened since
     * writeSchoolStartElement has already been closed.
     */
    private void writeSchoolEndElement() {
	try {
	    xmlsw.writeEndElement();
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write school end element", e);
	}
    }

    /**
     * A null place writes nothing. Otherwise it writes one childless element, and null integer
     * fields become empty attributes.
     */
    private void writePlaceInSchool(String tagName, ReadablePlaceInSchool place) {
	if (place == null) {
	    return;
	}

	try {
	    xmlsw.writeStartElement(tagName);
	    xmlsw.writeAttribute("poziom", prepareIntegerAttributeValue(place.getClassLevel()));
	    xmlsw.writeAttribute("symbol", prepareStringAttributeValue(place.getSymbol()));
	    xmlsw.writeAttribute("rok_szk_o", prepareIntegerAttributeValue(place.getSchoolYear()));
	    xmlsw.writeAttribute("nr_dz", prepareIntegerAttributeValue(place.getNumberInRegister()));
	    xmlsw.writeAttribute("profil", prepareStringAttributeValue(place.getProfile()));
	    xmlsw.writeAttribute("nr_ku", prepareIntegerAttributeValue(place.getNumberInPupilsBook()));
	    xmlsw.writeAttribute("status", SouJavaDictionaries.pupilStatuses().forSou(place.getStatus()));
	    xmlsw.writeEndElement();
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write pupil place in school", e);
	}
    }

    /**
     * Produces SZKOLA containing ADRES_S, MIEJSCE and then one ARKUSZ_OCEN per marks sheet, in
     * that order. With no try here, helper exceptions pass up to writePupil, which wraps them
     * again.
     */
    private void writeCurrentSchool(ReadableCurrentSchool school) {
	if (school == null) {
	    return;
	}

	writeSchoolStartElement("SZKOLA", school);

	if (school.getAddress() != null) {
	    writeAddress("ADRES_S", school.getAddress());
	}
	writePlaceInSchool("MIEJSCE", school.getPlaceInSchool());
	writeMarksSheets(school.getMarksSheets());

	writeSchoolEndElement();
    }

    /**
     * The district school gets only the common attributes and an optional ADRES_OB address, with
     * no place or marks.
     */
    private void writeDistrictSchool(ReadableSchool districtSchool) {
	if (districtSchool == null) {
	    return;
	}

	writeSchoolStartElement("OBWOD", districtSchool);

	if (districtSchool.getAddress() != null) {
	    writeAddress("ADRES_OB", districtSchool.getAddress());
	}

	writeSchoolEndElement();
    }

    /**
     * Same shape as the current school, but with SZKOLA_DO, ADRES_DO and MIEJSCE_DO, and without
     * marks sheets.
     */
    private void writeNewSchool(ReadableNewSchool school) {
	if (school == null) {
	    return;
	}

	writeSchoolStartElement("SZKOLA_DO", school);

	if (school.getAddress() != null) {
	    writeAddress("ADRES_DO", school.getAddress());
	}
	writePlaceInSchool("MIEJSCE_DO", school.getPlaceInSchool());

	writeSchoolEndElement();
    }

    private void writeExternalExaminations(Collection<? extends ReadableExternalExamination> examinations) {
	try {
	    for (final ReadableExternalExamination examination : examinations) {
		xmlsw.writeStartElement("EGZAMIN_ZEWN");
		xmlsw.writeAttribute("typ_egzaminu", prepareStringAttributeValue(examination.getType()));
		xmlsw.writeAttribute("data",
			examination.getExaminationDate() != null ? dateFormatter.format(examination.getExaminationDate())
				: "");
		// Double.toString keeps a decimal part for ordinary values, so a result of 100 is written
		// as "100.0" and 85.5 as "85.5".
		xmlsw.writeAttribute("wynik", Double.toString(examination.getResult()));
		xmlsw.writeAttribute("numer_zaswiad", prepareStringAttributeValue(examination.getCertificateId()));
		xmlsw.writeAttribute("zwolniono", SouJavaDictionaries.yesNo().forSou(examination.isReleased()));
		xmlsw.writeEndElement();
	    }
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write examinations", e);
	}
    }

    private void writeVerdicts(Collection<? extends ReadableVerdict> verdicts) {
	try {
	    for (final ReadableVerdict verdict : verdicts) {
		xmlsw.writeStartElement("ORZECZENIE");
		// Dates use the shared y-MM-dd formatter, and a null date is written as an empty
		// attribute.
		xmlsw.writeAttribute("data", verdict.getDate() != null ? dateFormatter.format(verdict.getDate()) : "");
		xmlsw.writeAttribute("rodzaj", prepareStringAttributeValue(verdict.getCategory()));
		xmlsw.writeAttribute("podstawa", prepareStringAttributeValue(verdict.getBasis()));
		xmlsw.writeEndElement();
	    }
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write examinations", e);
	}
    }

    private void writeAchievements(Collection<? extends ReadableAchievement> achievements) {
	try {
	    for (final ReadableAchievement achievement : achievements) {
		xmlsw.writeStartElement("OSIAGNIECIE");
		xmlsw.writeAttribute("data", achievement.getDate() != null ? dateFormatter.format(achievement.getDate())
			: "");
		xmlsw.writeAttribute("rodzaj", prepareStringAttributeValue(achievement.getType()));
		xmlsw.writeAttribute("opis", prepareStringAttributeValue(achievement.getDescription()));
		xmlsw.writeEndElement();
	    }
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write examinations", e);
	}
    }

    /**
     * A null or empty map writes nothing, so EXTENDEDPROPERTIES is never empty. Otherwise it holds
     * one ITEM per entry, in the map's iteration order.
     */
    private void writeExtendedProperties(Map<String, String> properties) {
	if (null == properties || properties.isEmpty()) {
	    return;
	}

	try {
	    xmlsw.writeStartElement("EXTENDEDPROPERTIES");
	    for (final Map.Entry<String, String> property : properties.entrySet()) {
		xmlsw.writeStartElement("ITEM");
		xmlsw.writeAttribute("key", prepareStringAttributeValue(property.getKey()));
		xmlsw.writeAttribute("value", prepareStringAttributeValue(property.getValue()));
		xmlsw.writeEndElement();
	    }
	    xmlsw.writeEndElement();
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write extended properties", e);
	}
    }

    /**
     * Each sheet becomes an ARKUSZ_OCEN inside the still-open SZKOLA element. It holds one OCENA
     * child per final mark, written after the sheet's own attributes.
     */
    private void writeMarksSheets(Collection<ReadableMarksSheet> marksSheets) {

	try {
	    for (ReadableMarksSheet marksSheet : marksSheets) {

		xmlsw.writeStartElement("ARKUSZ_OCEN");

		xmlsw.writeAttribute("rok_szk", prepareIntegerAttributeValue(marksSheet.getSchoolYear()));
		xmlsw.writeAttribute("data_rady",
			marksSheet.getTeachersCouncilDate() != null ? dateFormatter
				.format(marksSheet.getTeachersCouncilDate()) : "");
		xmlsw.writeAttribute("klasa", prepareIntegerAttributeValue(marksSheet.getClassLevel()));
		xmlsw.writeAttribute("wskaznik_prom", SouJavaDictionaries.promotionSymbols().forSou(
			marksSheet.getPromotion()));
		xmlsw.writeAttribute("indyw_tok", SouJavaDictionaries.yesNo().forSou(
			marksSheet.hasIndividualStudyPlan()));

		for (ReadableFinalMark finalMark : marksSheet.getFinalMarks()) {
		    writeFinalMark(finalMark);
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

	    xmlsw.writeAttribute("nazwa_zajec", prepareStringAttributeValue(finalMark.getSubjectName()));
	    xmlsw.writeAttribute("ktg_zaj", SouJavaDictionaries.subjectTypes().forSou(finalMark.getSubjectType()));
	    xmlsw.writeAttribute("obowiazkowe", SouJavaDictionaries.yesNo().forSou(
		    finalMark.isObligatorySubject()));
	    xmlsw.writeAttribute("sposob_klas", SouJavaDictionaries.finalMarkTypes().forSou(
		    finalMark.getFinalMarkType()));
	    // toPlainString avoids exponent notation, so a value held as 1E+1 is written as "10". A
	    // missing value is written as "0" rather than empty.
	    xmlsw.writeAttribute("wartosc", Optional.ofNullable(finalMark.getFinalMarkValue())
		    .map(BigDecimal::toPlainString).orElse("0"));
	    xmlsw.writeAttribute("nazwa_oceny", prepareStringAttributeValue(finalMark.getFinalMarkName()));
	    xmlsw.writeAttribute("indyw_prog", SouJavaDictionaries.yesNo().forSou(finalMark.isIndividualPlan()));

	    xmlsw.writeEndElement();
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write final mark for: " + finalMark.getSubjectName(), e);
	}
    }

    @Override
    public void closeDocument() {
	// Called outside the try, so the not-opened error reaches the caller as thrown, without the
	// extra wrapping applied to the other failures below.
	validateDocumentOpened();

	try {
	    if (!atLeastOnPupilWritten) {
		throw new IllegalStateException(
			"Cannot close document that does not contain at least one pupil - this is required by SOU specification.");
	    }

	    // writeEndDocument emits end tags for every element still open, which closes DANE. flush
	    // pushes buffered output to the Writer before the stream writer is closed.
	    // XMLStreamWriter.close leaves the Writer passed to the constructor open, so the caller
	    // must close it.
	    xmlsw.writeEndDocument();
	    xmlsw.flush();
	    xmlsw.close();

	    // Reset only after a successful close, so later writePupil calls fail the opened check.
	    documentOpened = false;
	} catch (Exception e) {
	    throw new SouWriteException("Failed to write document end", e);
	}
    }
}
