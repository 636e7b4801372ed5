/*
 * Reads an SOU XML document as a stream of StAX events and turns it into pupil beans one pupil at
 * a time. The constructor builds a filtered event reader that drops text and comment events, so
 * every read method sees only element starts and ends and takes all its data from attributes.
 * Calls must go openDocument, then a loop of hasNextPupil and readPupil, then closeDocument.
 * openDocument consumes the DANE start and the ZRODLO_DANYCH header, and readPupil hands each
 * child of UCZEN to a private reader method. All readers share the single xmlReader cursor: each
 * gets the start element its caller already consumed, reads that element's attributes, and must
 * consume events up to and including its own end tag so the caller resumes at the next sibling.
 */
package pl.syledor.dynx.sou;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.xml.namespace.QName;
import javax.xml.stream.EventFilter;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou.beans.Achievement;
import pl.syledor.dynx.sou.beans.AdministrativeAddress;
import pl.syledor.dynx.sou.beans.BirthGeoLocalization;
import pl.syledor.dynx.sou.beans.CurrentSchool;
import pl.syledor.dynx.sou.beans.ExtendedProperties;
import pl.syledor.dynx.sou.beans.ExternalExamination;
import pl.syledor.dynx.sou.beans.FamilyEnvironment;
import pl.syledor.dynx.sou.beans.FinalMark;
import pl.syledor.dynx.sou.beans.MarksSheet;
import pl.syledor.dynx.sou.beans.NewSchool;
import pl.syledor.dynx.sou.beans.PlaceInSchool;
import pl.syledor.dynx.sou.beans.School;
import pl.syledor.dynx.sou.beans.SouPupil;
import pl.syledor.dynx.sou.beans.Verdict;
import pl.syledor.dynx.sou.beans.Ward;

/**
 * One instance reads one document once. After closeDocument, opened is false and closed is true,
 * so every further call fails and the document cannot be reopened.
 */
public class SouDocumentStAXReader implements SouDocumentReader {

    private final static Logger logger = LoggerFactory.getLogger(SouDocumentStAXReader.class);
    /**
     * Shared by every date attribute (data, data_ur, data_rady). A value not in four-digit year,
     * two-digit month, two-digit day form makes LocalDate.parse throw, and that exception ends up
     * wrapped in a SouReadException by the calling method's catch.
     */
    private final static DateTimeFormatter localDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Local name of the optional child that may appear under the header, under a pupil and under
     * most nested elements. readExtendedProperties reads its ITEM children.
     */
    private final static String EXTENDEDPROPERTIES = "EXTENDEDPROPERTIES";

    /**
     * Holds only the filtered reader created in the constructor. Every method below advances this
     * one cursor, so the order of calls decides which element each method sees.
     */
    private XMLEventReader xmlReader;

    /**
     * Set at the very start of openDocument, before the header is read. A failed openDocument
     * therefore still counts as opened, and a second call is rejected.
     */
    private boolean opened;
    private boolean closed;

    /**
     * Header values filled only by openDocument from the ZRODLO_DANYCH attributes; they stay null
     * until it succeeds.
     */
    private String dataSourceName;
    private LocalDate creationDate;
    private String creationTime;

    private SouXsdVersion version;

    /**
     * Header-level extended properties. Stays null when ZRODLO_DANYCH has no EXTENDEDPROPERTIES
     * child.
     */
    private ExtendedProperties extendedProperties;

    public SouDocumentStAXReader(InputStream is) {
        try {
            // The null check sits inside the try, so a null stream reaches the caller as a
            // RuntimeException whose cause is the IllegalArgumentException, not as a
            // SouReadException.
            if (is == null) {
                throw new IllegalArgumentException("is is not allowed to be null");
            }
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // do not resolve DTDs or external entities
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            this.xmlReader = xmlInputFactory.createXMLEventReader(is);
            // The raw event reader is wrapped immediately, and the field keeps only the wrapped
            // one, so no method can see the dropped events.
            this.xmlReader = xmlInputFactory.createFilteredReader(this.xmlReader, new EventFilter() {
                @Override
                public boolean accept(XMLEvent event) {
                    // Text events, such as the whitespace between tags, are dropped here. This is
                    // why the readers can step with nextEvent from one tag straight to the next,
                    // and why element text content is never read.
                    if (event.getEventType() == XMLStreamConstants.CHARACTERS) {
                        return false;
                    }
                    if (event.getEventType() == XMLStreamConstants.COMMENT) {
                        return false;
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            throw new RuntimeException("Failed to create SOU reader upon input stream", e);
        }
    }

    /**
     * Checks that the event is a start tag with the given local name and returns it as a
     * StartElement; namespaces are ignored. It does not advance the reader, so callers pass in an
     * event they already took with nextEvent.
     */
    private StartElement getStart(XMLEvent event, String tagName) {
        if (!event.isStartElement()) {
            throw new SouReadException("Expected: " + tagName + " tag start, but " + event + " was found");
        }
        StartElement startElement = event.asStartElement();
        if (!startElement.getName().getLocalPart().equals(tagName)) {
            throw new SouReadException("Expected: " + tagName + " tag start, but found: " + startElement.getName());
        }
        return startElement;
    }

    /**
     * Mirror of getStart for end tags. It confirms that a reader stopped exactly at its own
     * closing tag, which keeps the shared cursor aligned for the caller.
     */
    private EndElement getEnd(XMLEvent event, String tagName) {
        if (!event.isEndElement()) {
            throw new SouReadException("Expected: " + tagName + " tag end, but " + event + " was found");
        }
        EndElement endElement = event.asEndElement();
        if (!endElement.getName().getLocalPart().equals(tagName)) {
            throw new SouReadException("Expected: " + tagName + " tag end, but found: " + endElement.getName());
        }
        return endElement;
    }

    /**
     * Reads the header and leaves the cursor just before the first UCZEN start or the DANE end,
     * which is what hasNextPupil expects. The expected order is an optional document start, the
     * DANE start, the ZRODLO_DANYCH start with its attributes, an optional EXTENDEDPROPERTIES
     * child, then the ZRODLO_DANYCH end. Every failure in these steps is wrapped in a
     * SouReadException about the header.
     */
    @Override
    public void openDocument() {
        logger.info("Opening SOU document");
        validateNotClosed();
        if (opened) {
            throw new SouReadException("Document already opened");
        }
        opened = true;
        // hasNext is checked before the first nextEvent, so an empty stream fails with a clear
        // message instead of an exception from the reader.
        if (!xmlReader.hasNext()) {
            throw new SouReadException("Cannot find ZRODLO_DANYCH element. Is document empty?");
        }
        String tagName;
        try {
            XMLEvent event;
            event = xmlReader.nextEvent();
            // The document-start event is skipped when present, so the next check sees the root
            // element.
            if (event.isStartDocument()) {
                // skip start of document
                event = xmlReader.nextEvent();
            }
            // tagName names the element being checked. After this block it still holds
            // ZRODLO_DANYCH, which is the closing tag verified at the end.
            tagName = "DANE";
            getStart(event, tagName);
            tagName = "ZRODLO_DANYCH";
            event = xmlReader.nextEvent();
            StartElement startElement = getStart(event, tagName);

            // ktg goes through getAttributeHelper, which throws a named SouReadException if the
            // attribute is missing. The next three attributes call getValue directly, so a missing
            // one raises a NullPointerException that the local catch wraps.
            dataSourceName = getAttributeHelper(startElement, "ktg");

            try {
                String dateStr = startElement.getAttributeByName(new QName("data")).getValue();
                creationDate = LocalDate.parse(dateStr, localDateFormatter);
            } catch (Exception e) {
                throw new SouReadException("Failed to read creation time", e);
            }

            try {
                creationTime = startElement.getAttributeByName(new QName("czas")).getValue();
            } catch (Exception e) {
                throw new SouReadException("Failed to read creation time", e);
            }

            //read version of SOU XSD
            try {
                String xsdVersionStr = startElement.getAttributeByName(new QName("wersja_xsd"))
                        .getValue();
                // forString returns null for an unrecognised string. The exception thrown for that
                // case is caught by the catch below and becomes the cause of the version-reading
                // failure.
                version = SouXsdVersion.forString(xsdVersionStr);
                if (version == null) {
                    throw new SouReadException("Unknown version of SOU XSD: " + xsdVersionStr);
                }
            } catch (Exception e) {
                throw new SouReadException("Failed to read SOU XSD version", e);
            }

            // Only one optional child is accepted. If the next event is a start tag named
            // EXTENDEDPROPERTIES, readExtendedProperties consumes it through its end tag, and the
            // following event must be the header's end tag. A start tag with any other name is not
            // read, so the event after it reaches getEnd and fails.
            XMLEvent nextEvent = xmlReader.nextEvent();
            if (nextEvent.isStartElement()) {
                StartElement nextStartElement = nextEvent.asStartElement();
                if (nextStartElement.getName().getLocalPart().equals(EXTENDEDPROPERTIES)) {
                    extendedProperties = readExtendedProperties(EXTENDEDPROPERTIES);
                }
                nextEvent = xmlReader.nextEvent(); // end element
            }
            getEnd(nextEvent, tagName);
        } catch (Exception e) {
            throw new SouReadException("Failed to read document header (ZRODLO_DANYCH tag)", e);
        }
        logger.info("SOU document successfully opened. Data source parameters has been read.");
    }

    /**
     * Guards every reading method. opened is false both before openDocument and after
     * closeDocument.
     */
    private void validateOpened() {
        if (!opened) {
            throw new SouReadException("Document is not yet opened! Use openDocument first!");
        }
    }

    private void validateNotClosed() {
        if (closed) {
            throw new SouReadException("Document has been closed! No further operations allowed");
        }
    }

    /**
     * Closing is allowed only once and only after opening. After a successful close, opened is
     * false, so a second call already fails in validateOpened rather than at the closed check.
     * StAX close does not close the underlying source, so the InputStream stays with the caller.
     */
    @Override
    public void closeDocument() {
        validateOpened();
        if (closed) {
            throw new SouReadException("Document already closed!");
        }
        try {
            xmlReader.close();
            this.opened = false;
            this.closed = true;
        } catch (Exception e) {
            throw new SouReadException("Failed to close document", e);
        }
    }

    @Override
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * Null until openDocument has read the header. A successful openDocument never leaves it null,
     * because an unknown version string aborts the header read.
     */
    @Override
    public SouXsdVersion getVersion() {
        return version;
    }

    /**
     * Looks at the next event with peek, without consuming it, so readPupil can still take the
     * UCZEN start. Returns true for a UCZEN start and false for the DANE end; anything else is an
     * error. It relies on each earlier readPupil having consumed its whole UCZEN element up to and
     * including the end tag.
     */
    @Override
    public boolean hasNextPupil() {
        validateOpened();
        validateNotClosed();
        try {
            XMLEvent event = xmlReader.peek();

            if (event.isStartElement()
                    && event.asStartElement().getName().getLocalPart().equals("UCZEN")) {
                return true;
            } else if (event.isEndElement()
                    && event.asEndElement().getName().getLocalPart().equals("DANE")) {
                return false;
            } else {
                throw new SouReadException(
                        "Expected UCZEN start tag or DANE end tag. Something else (illegal) has been found: " + event);
            }
        } catch (Exception e) {
            throw new SouReadException("Failed to check if document contains any more pupils", e);
        }
    }

    /**
     * Consumes one UCZEN element with all its children and returns the pupil built from it. The
     * pupil's attributes are read first. A loop then hands each child start tag to a reader that
     * consumes that child through its end tag, until the UCZEN end tag ends the loop.
     */
    @Override
    public ReadableSouPupil readPupil() {
        validateOpened();
        validateNotClosed();
        try {
            logger.info("Reading pupil from document");
            // getStart checks the event taken here. If hasNextPupil was skipped and the cursor is
            // at the DANE end, this call fails and the DANE end is consumed.
            StartElement element = getStart(xmlReader.nextEvent(), "UCZEN");

            // UCZEN attributes are read with getValue directly, so a missing one throws a
            // NullPointerException, which the outer catch reports as a failed pupil read. data_ur
            // must be in year-month-day form.
            String birthDateStr = element.getAttributeByName(new QName("data_ur")).getValue();
            LocalDate birthDate = LocalDate.parse(birthDateStr, SouDocumentStAXReader.localDateFormatter);

            String sexStr = element.getAttributeByName(new QName("plec")).getValue();
            Sex sex = SouJavaDictionaries.sexes().forJava(sexStr);

            // Sex and birth date are constructor arguments, so they are parsed before the pupil
            // object exists; the remaining attributes are set afterwards.
            SouPupil souPupil = new SouPupil(sex, birthDate);

            String peselString = element.getAttributeByName(new QName("pesel")).getValue();

            souPupil.setPesel(peselString);
            souPupil.setFirstName(element.getAttributeByName(new QName("imie")).getValue());
            souPupil.setMiddleName(element.getAttributeByName(new QName("imie2")).getValue());
            souPupil.setLastName(element.getAttributeByName(new QName("nazwisko")).getValue());

            logger.info("Reading pupil PESEL={}, firstName={}, lastName={}",
                    peselString,
                    souPupil.getFirstName(),
                    souPupil.getLastName());

            souPupil.setFamilySurname(element.getAttributeByName(new QName("nazwisko_rodowe")).getValue());
            souPupil.setBirthPlace(new BirthGeoLocalization(
                    element.getAttributeByName(new QName("msc_ur")).getValue(),
                    element.getAttributeByName(new QName("msc_ur_m")).getValue(),
                    element.getAttributeByName(new QName("woj_ur")).getValue(),
                    element.getAttributeByName(new QName("kraj_ur")).getValue()
            ));

            souPupil.setPolishCitizen(SouJavaDictionaries.yesNo().forJava(element.getAttributeByName(new QName
                    ("ob_polskie")).getValue()));
            souPupil.setEUCitizen(SouJavaDictionaries.yesNo().forJava(element.getAttributeByName(new QName
                    ("ob_ue")).getValue()));

            // Built once so that every child failure below names the pupil it belongs to.
            String pupilInfo = "PESEL=" + peselString +
                    ", firstName=" + souPupil.getFirstName() +
                    ", lastName=" + souPupil.getLastName();

            // Each pass takes one event. The UCZEN end returns the pupil, anything that is not a
            // start tag is an error, and a start tag is compared against each known child name in
            // turn. A start tag that matches none of them is not consumed any further, so its own
            // end tag arrives on the next pass and is rejected as not a start element.
            while (true) {
                XMLEvent event = xmlReader.nextEvent();
                if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals("UCZEN")) {
                    logger.info("Finished reading pupil PESEL={}, firstName={}, lastName={}",
                            peselString,
                            souPupil.getFirstName(),
                            souPupil.getLastName());
                    return souPupil;
                } else if (!event.isStartElement()) {
                    throw new SouReadException("Expected start element, however something else was found: " + event + " of type: " + event.getEventType());
                } else {
                    StartElement currentNodeStart = event.asStartElement();
                    String currentNodeName = currentNodeStart.getName().getLocalPart();
                    // tagName is reassigned before each check, and the checks are separate ifs;
                    // one child name can match at most one branch.
                    String tagName = "ADRES_U";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has address ({}) - reading", tagName);
                            souPupil.setCurrentAddress(readCurrentAddress(currentNodeStart, tagName));
                            logger.debug("Pupil's address ({}) read", tagName);
                        } catch (Exception e) {
                            // Each branch wraps its failure with the pupil info and the child
                            // start tag, and the outer catch wraps it once more as a failed pupil
                            // read.
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") address (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = "SRODOWISKO";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has family environment ({}) - reading", tagName);
                            souPupil.setFamilyEnvironment(readFamilyEnvironment(currentNodeStart, tagName));
                            logger.debug("Pupil's family environment ({}) read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") family environment (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = "SZKOLA";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has current school ({}) - reading", tagName);
                            souPupil.setCurrentSchool(readCurrentSchool(currentNodeStart, tagName));
                            logger.debug("Pupil's current school ({}) read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") current school (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = "OBWOD";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has district school ({}) - reading", tagName);
                            souPupil.setDistrictSchool(readDistrictSchool(currentNodeStart, tagName));
                            logger.debug("Pupil's district school ({}) read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") district school (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = "SZKOLA_DO";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has new school ({}) - reading", tagName);
                            souPupil.setNewSchool(readNewSchool(currentNodeStart, tagName));
                            logger.debug("Pupil's new school ({}) - read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") new school (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = "EGZAMIN_ZEWN";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has external examination ({}) - reading", tagName);
                            // EGZAMIN_ZEWN, OSIAGNIECIE and ORZECZENIE are appended to lists, so
                            // each may occur any number of times; the other children go through
                            // setters.
                            souPupil.getExternalExaminations().add(readExternalExamination(currentNodeStart, tagName));
                            logger.debug("Pupil's external examination ({}) - read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") external examination (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = "OSIAGNIECIE";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has achievement ({}) - reading", tagName);
                            souPupil.getAchivements().add(readAchievement(currentNodeStart, tagName));
                            logger.debug("Pupil's achievement ({}) read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") achievement (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = "ORZECZENIE";
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has verdict ({}) - reading", tagName);
                            souPupil.getVerdicts().add(readVerdict(currentNodeStart, tagName));
                            logger.debug("Pupil's verdict ({}) read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") verdict (" + currentNodeStart + ")", e);
                        }
                    }
                    tagName = SouDocumentStAXReader.EXTENDEDPROPERTIES;
                    if (currentNodeName.equals(tagName)) {
                        try {
                            logger.debug("Pupil has extended properties ({}) - reading", tagName);
                            // The read properties are merged into the pupil's existing collection
                            // with putAll instead of being set, so every EXTENDEDPROPERTIES child
                            // of UCZEN contributes.
                            souPupil.getExtendedProperties().putAll(readExtendedProperties(tagName));
                            logger.debug("Pupil's extended properties ({}) read", tagName);
                        } catch (Exception e) {
                            throw new SouReadException("Failed to read Pupil's (" + pupilInfo
                                    + ") extended properties (" + currentNodeStart + ")", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new SouReadException("Failed to read pupil", e);
        }
    }

    /**
     * Returns the attribute value, or throws a SouReadException naming the attribute and element
     * when the attribute is absent. An attribute that is present but empty comes back as an empty
     * string, which the number helpers treat as no value.
     */
    private String getAttributeHelper(StartElement element, String attrName) {
        Attribute attr = element.getAttributeByName(new QName(attrName));
        if (attr == null) {
            throw new SouReadException("Attribute: " + attrName + " in element " + element.getName().getLocalPart() + " does not exist");
        }
        return attr.getValue();
    }

    /**
     * Example: poziom="3" gives 3, while poziom="" gives null from getIntegerAttributeHelper and
     * therefore an exception here. A missing attribute already fails earlier, in
     * getAttributeHelper.
     */
    private int getMandatoryIntegerAttributeHelper(StartElement element, String attrName) {
        Integer val = getIntegerAttributeHelper(element, attrName);
        if (val == null) {
            throw new SouReadException("Attribute " + attrName + " has no value, but it is required");
        }
        return val;
    }

    /**
     * Empty means no value: "" gives null and "12" gives 12. A non-number such as "1a", or a
     * number outside int range such as 2147483648, makes parseInt throw, and that is reported as a
     * SouReadException naming the attribute and value.
     */
    private Integer getIntegerAttributeHelper(StartElement element, String attrName) {
        String val = getAttributeHelper(element, attrName);
        try {
            if (val == null || val.isEmpty()) {
                return null;
            } else {
                return Integer.parseInt(val);
            }
        } catch (Exception e) {
            throw new SouReadException("Failed to convert attribute: " + attrName + " value: " + val + " to integer");
        }
    }

    /**
     * The attribute itself must exist; only its value may be empty. "4.5" gives 4.5 and "abc"
     * fails conversion. An empty value gives null when throwExceptionOnNull is false and a
     * SouReadException when it is true.
     */
    private BigDecimal getBigDecimalAttributeHelper(StartElement element, String attrName, boolean throwExceptionOnNull) {
        String val = getAttributeHelper(element, attrName);
        try {
            if (val != null && !val.isEmpty()) {
                return new BigDecimal(val);
            }
        } catch (Exception e) {
            throw new SouReadException("Failed to convert attribute: " + attrName + " value: " + val + " to BigDecimal");
        }
        if (throwExceptionOnNull) {
            throw new SouReadException("Attribute " + attrName + " has no value, but it is required");
        }
        return null;
    }

    /**
     * Thin delegate, so the pupil's ADRES_U goes through the same address reader as the other
     * address elements.
     */
    private AdministrativeAddress readCurrentAddress(StartElement element, String tagName) throws XMLStreamException {
        return readAddress(element, tagName);
    }

    /**
     * Reads one address element, whichever of ADRES_U, ADRES_O, ADRES_S, ADRES_OB or ADRES_DO it
     * is. All fourteen attributes must be present, though their values may be empty. tagName is
     * the element's own name and is used to check that reading stops at the matching end tag.
     */
    private AdministrativeAddress readAddress(StartElement element, String tagName) throws XMLStreamException {
        AdministrativeAddress address = new AdministrativeAddress();

        address.setType(SouJavaDictionaries.addressTypes().forJava(getAttributeHelper(element, "ktg")));
        address.setCity(getAttributeHelper(element, "miejscowosc"));
        address.setCityLocative(getAttributeHelper(element, "msc_m"));
        address.setStreet(getAttributeHelper(element, "ulica"));
        address.setBuildingNo(getAttributeHelper(element, "nr_domu"));
        address.setFlatNo(getAttributeHelper(element, "nr_lok"));
        address.setPostCode(getAttributeHelper(element, "kod"));
        address.setPostOffice(getAttributeHelper(element, "poczta"));
        address.setCommune(getAttributeHelper(element, "gmina"));
        address.setPoviat(getAttributeHelper(element, "powiat"));
        address.setVoivodship(getAttributeHelper(element, "woj"));
        address.setCountry(getAttributeHelper(element, "kraj"));
        address.setPhoneNo(getAttributeHelper(element, "tel"));
        address.setEmail(getAttributeHelper(element, "e_mail"));

        // Same single-optional-child pattern as the header: an EXTENDEDPROPERTIES child is read,
        // while any other child leaves its end tag for getEnd, which then fails.
        XMLEvent nextEvent = xmlReader.nextEvent();
        if (nextEvent.isStartElement()) {
            StartElement nextStartElement = nextEvent.asStartElement();
            if (nextStartElement.getName().getLocalPart().equals(EXTENDEDPROPERTIES)) {
                address.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
            }
            nextEvent = xmlReader.nextEvent(); // end element
        }
        getEnd(nextEvent, tagName);
        return address;
    }

    /**
     * ktg_m_zam is kept as a raw string, and the two yes/no attributes go through the dictionary.
     * The loop collects any number of OPIEKUN children into the wards list, plus an optional
     * EXTENDEDPROPERTIES child, until the end tag named tagName. As in readPupil, an unknown child
     * is rejected when its end tag comes up.
     */
    private FamilyEnvironment readFamilyEnvironment(StartElement element, String tagName) throws XMLStreamException {
        FamilyEnvironment fe = new FamilyEnvironment();
        fe.setType(getAttributeHelper(element, "ktg_m_zam"));
        fe.setOrphan(SouJavaDictionaries.yesNo().forJava(getAttributeHelper(element, "sierota")));
        fe.setInFosterFamily(SouJavaDictionaries.yesNo().forJava(getAttributeHelper(element, "rodzina_zastepcza")));
        while (true) {
            XMLEvent event = xmlReader.nextEvent();
            if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(tagName)) {
                return fe;
            } else if (!event.isStartElement()) {
                throw new SouReadException("Expected start element, however something else was found: " + event);
            } else {
                StartElement currentNodeStart = event.asStartElement();
                String currentNodeName = currentNodeStart.getName().getLocalPart();
                String childTagName = "OPIEKUN";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("Reading ward data");
                    Ward ward = readWard(currentNodeStart, childTagName);
                    fe.getWards().add(ward);
                    logger.debug("Ward name: {} last name: {} read", ward.getFirstName(), ward.getLastName());
                }
                if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
                    logger.debug("Environment has extended properties - reading");
                    fe.setExtendedProperties(readExtendedProperties(currentNodeName));
                    logger.debug("Environment extended properties read");
                }

            }
        }
    }

    /**
     * Sex is a constructor argument of Ward, so plec is read first. Accepted children are an
     * optional ADRES_O address and optional extended properties; the loop ends at the ward's own
     * end tag.
     */
    private Ward readWard(StartElement element, String tagName) throws XMLStreamException {
        Ward ward = new Ward(SouJavaDictionaries.sexes().forJava(getAttributeHelper(element, "plec")));

        ward.setFirstName(getAttributeHelper(element, "imie"));
        ward.setLastName(getAttributeHelper(element, "nazwisko"));
        ward.setDegreeOfRelationship(getAttributeHelper(element, "stopien_pokrew"));
        ward.setCurator(SouJavaDictionaries.yesNo().forJava(getAttributeHelper(element, "op_prawny")));
        ward.setEducationDegree(getAttributeHelper(element, "wykszt"));
        ward.setProfession(getAttributeHelper(element, "zawod"));

        while (true) {
            XMLEvent event = xmlReader.nextEvent();
            if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(tagName)) {
                return ward;
            } else if (!event.isStartElement()) {
                throw new SouReadException("Expected start element, however something else was found: " + event);
            } else {
                StartElement currentNodeStart = event.asStartElement();
                String currentNodeName = currentNodeStart.getName().getLocalPart();
                logger.debug("Current node: {}", currentNodeName);
                String childTagName = "ADRES_O";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("Ward has address - reading");
                    ward.setCurrentAddress(readAddress(currentNodeStart, childTagName));
                    logger.debug("Wards's address read");
                }
                if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
                    logger.debug("Ward has extended properties - reading");
                    ward.setExtendedProperties(readExtendedProperties(currentNodeName));
                    logger.debug("Wards's extended properties read");
                }
            }
        }
    }

    /**
     * Reads the attributes shared by every school element but consumes no events, so the caller's
     * loop must still read the children and the end tag. The three dictionary values are required
     * by the School constructor, and an unrecognised code for any of them is reported with the
     * text found in the document.
     */
    private School readSchool(StartElement element) throws XMLStreamException {
        String schoolTypeStr = getAttributeHelper(element, "typ");
        ReadableSchool.Type schoolType = SouJavaDictionaries.schoolTypes().forJava(schoolTypeStr);
        if (schoolType == null) {
            throw new SouReadException("School type for current school was not recognized. Value in SOU Document was: " + schoolTypeStr);
        }
        String pupilsAgeGroupStr = getAttributeHelper(element, "ktg_uczniow");
        ReadableSchool.PupilsAgeGroup pupilsAgeGroup = SouJavaDictionaries.pupilsAgeGroups().forJava(pupilsAgeGroupStr);
        if (pupilsAgeGroup == null) {
            throw new SouReadException("Pupils' age group for current school was not recognized. Value in SOU Document was: " + pupilsAgeGroupStr);
        }
        String publicStatusStr = getAttributeHelper(element, "uprawnienia");
        ReadableSchool.PublicStatus publicStatus = SouJavaDictionaries.publicStatuses().forJava(publicStatusStr);
        if (publicStatus == null) {
            throw new SouReadException("Public status for current school was not recognized. Value in SOU Document was: " + publicStatusStr);
        }

        School school = new School(schoolType, pupilsAgeGroup, publicStatus);

        school.setShortName(getAttributeHelper(element, "skrot"));
        school.setName(getAttributeHelper(element, "nazwa"));
        school.setNumber(getAttributeHelper(element, "numer"));
        school.setPatron(getAttributeHelper(element, "patron"));
        school.setRegon(getAttributeHelper(element, "regon"));
        return school;
    }

    /**
     * Builds the common School first and wraps it in CurrentSchool; the name attributes are then
     * also set on the CurrentSchool object itself. Children are an ADRES_S address, a MIEJSCE
     * place, any number of ARKUSZ_OCEN mark sheets and optional extended properties.
     */
    private CurrentSchool readCurrentSchool(StartElement element, String tagName) throws XMLStreamException {
        CurrentSchool cs = new CurrentSchool(readSchool(element));

        cs.setShortName(getAttributeHelper(element, "skrot"));
        cs.setName(getAttributeHelper(element, "nazwa"));
        cs.setNumber(getAttributeHelper(element, "numer"));
        cs.setPatron(getAttributeHelper(element, "patron"));
        cs.setRegon(getAttributeHelper(element, "regon"));

        while (true) {
            XMLEvent event = xmlReader.nextEvent();
            if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(tagName)) {
                return cs;
            } else if (!event.isStartElement()) {
                throw new SouReadException("Expected start element, however something else was found: " + event);
            } else {
                StartElement currentNodeStart = event.asStartElement();
                String currentNodeName = currentNodeStart.getName().getLocalPart();
                String childTagName = "ADRES_S";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("Current school has address ({}) - reading", childTagName);
                    cs.setAddress(readAddress(currentNodeStart, childTagName));
                    logger.debug("Current school's address ({}) read", childTagName);
                }
                childTagName = "MIEJSCE";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("Current school has place information ({}) - reading", childTagName);
                    cs.setPlaceInSchool(readPlaceInSchool(currentNodeStart, childTagName));
                    logger.debug("Current school's place information ({}) read", childTagName);
                }
                childTagName = "ARKUSZ_OCEN";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("Current school has marks sheet data ({}) - reading", childTagName);
                    cs.getMarksSheets().add(readMarksSheet(currentNodeStart, childTagName));
                    logger.debug("Current school's marks sheet data ({}) read", childTagName);
                }
                if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
                    logger.debug("Current school has extended properties - reading");
                    cs.setExtendedProperties(readExtendedProperties(currentNodeName));
                    logger.debug("Current school extended properties read");
                }
            }
        }
    }

    /**
     * A district school is a plain School, and its only recognised children are ADRES_OB and
     * EXTENDEDPROPERTIES.
     */
    private School readDistrictSchool(StartElement element, String tagName) throws XMLStreamException {
        School school = readSchool(element);
        while (true) {
            XMLEvent event = xmlReader.nextEvent();
            if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(tagName)) {
                return school;
            } else if (!event.isStartElement()) {
                throw new SouReadException("Expected start element, however something else was found: " + event);
            } else {
                StartElement currentNodeStart = event.asStartElement();
                String currentNodeName = currentNodeStart.getName().getLocalPart();
                String childTagName = "ADRES_OB";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("District school has address ({}) - reading", childTagName);
                    school.setAddress(readAddress(currentNodeStart, childTagName));
                    logger.debug("District school's address ({}) read", childTagName);
                }
                if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
                    logger.debug("District school has extended properties - reading");
                    school.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
                    logger.debug("District school's address ({}) read", childTagName);
                }
            }
        }
    }

    /**
     * Same shape as readCurrentSchool, with ADRES_DO and MIEJSCE_DO as children and no mark
     * sheets.
     */
    private NewSchool readNewSchool(StartElement element, String tagName) throws XMLStreamException {
        NewSchool newSchool = new NewSchool(readSchool(element));
        while (true) {
            XMLEvent event = xmlReader.nextEvent();
            if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(tagName)) {
                return newSchool;
            } else if (!event.isStartElement()) {
                throw new SouReadException("Expected start element, however something else was found: " + event);
            } else {
                StartElement currentNodeStart = event.asStartElement();
                String currentNodeName = currentNodeStart.getName().getLocalPart();
                String childTagName = "ADRES_DO";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("New school has address ({}) - reading", childTagName);
                    newSchool.setAddress(readAddress(currentNodeStart, childTagName));
                    logger.debug("New school's address ({}) read", childTagName);
                }
                childTagName = "MIEJSCE_DO";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("New school has pupil's place data ({}) - reading", childTagName);
                    newSchool.setPlaceInSchool(readPlaceInSchool(currentNodeStart, childTagName));
                    logger.debug("New school's pupil's place data ({}) read", childTagName);
                }
                if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
                    logger.debug("New school has extended properties - reading");
                    newSchool.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
                    logger.debug("New school's extended properties read");
                }
            }
        }
    }

    /**
     * Serves both MIEJSCE and MIEJSCE_DO, hence the tagName parameter. poziom, nr_ku, nr_dz and
     * rok_szk_o must hold integer values, while symbol and profil are kept as strings and may be
     * empty.
     */
    private PlaceInSchool readPlaceInSchool(StartElement element, String tagName) throws XMLStreamException {
        PlaceInSchool placeInSchool = new PlaceInSchool(SouJavaDictionaries.pupilStatuses().forJava(getAttributeHelper(element, "status")));

        placeInSchool.setSymbol(getAttributeHelper(element, "symbol"));

        placeInSchool.setClassLevel(getMandatoryIntegerAttributeHelper(element, "poziom"));
        placeInSchool.setNumberInPupilsBook(getMandatoryIntegerAttributeHelper(element, "nr_ku"));
        placeInSchool.setNumberInRegister(getMandatoryIntegerAttributeHelper(element, "nr_dz"));
        placeInSchool.setProfile(getAttributeHelper(element, "profil"));
        placeInSchool.setSchoolYear(getMandatoryIntegerAttributeHelper(element, "rok_szk_o"));

        XMLEvent nextEvent = xmlReader.nextEvent();
        if (nextEvent.isStartElement()) {
            StartElement nextStartElement = nextEvent.asStartElement();
            if (nextStartElement.getName().getLocalPart().equals(EXTENDEDPROPERTIES)) {
                placeInSchool.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
            }
            nextEvent = xmlReader.nextEvent(); // end element
        }
        getEnd(nextEvent, tagName);
        return placeInSchool;
    }

    /**
     * data_rady must be a year-month-day date, and rok_szk and klasa must be non-empty integers,
     * because all of them go into the MarksSheet constructor together with the mapped
     * wskaznik_prom. Children are any number of OCENA final marks plus optional extended
     * properties.
     */
    private MarksSheet readMarksSheet(StartElement element, String tagName) throws XMLStreamException {
        String councilDateStr = getAttributeHelper(element, "data_rady");
        LocalDate councilDate = LocalDate.parse(councilDateStr, SouDocumentStAXReader.localDateFormatter);
        MarksSheet marksSheet = new MarksSheet(getMandatoryIntegerAttributeHelper(element, "rok_szk"),
                getMandatoryIntegerAttributeHelper(element, "klasa"),
                SouJavaDictionaries.promotionSymbols().forJava(getAttributeHelper(element, "wskaznik_prom")),
                councilDate);
        marksSheet.setIndividualStudyPlan(SouJavaDictionaries.yesNo().forJava(getAttributeHelper(element, "indyw_tok")));

        logger.debug("Marks sheet attributes read");

        while (true) {
            XMLEvent event = xmlReader.nextEvent();
            if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(tagName)) {
                return marksSheet;
            } else if (!event.isStartElement()) {
                throw new SouReadException("Expected start element, however something else was found: " + event);
            } else {
                StartElement currentNodeStart = event.asStartElement();
                String currentNodeName = currentNodeStart.getName().getLocalPart();
                String childTagName = "OCENA";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("Reading final mark for marks sheet");
                    FinalMark fm = readFinalMark(currentNodeStart, childTagName);
                    marksSheet.getFinalMarks().add(fm);
                    logger.debug("Final mark for subject ({}) read", fm.getSubjectName());
                }
                if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
                    logger.debug("Marks sheet has extended properties - reading");
                    marksSheet.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
                    logger.debug("Marks sheet extended properties read");
                }
            }
        }
    }

    /**
     * Subject type and classification type are constructor arguments, mapped from ktg_zaj and
     * sposob_klas. wartosc must be a non-empty decimal, and indyw_prog must map to a Boolean; an
     * unmapped value is rejected here rather than stored as null.
     */
    private FinalMark readFinalMark(StartElement element, String tagName) throws XMLStreamException {
        FinalMark fm = new FinalMark(SouJavaDictionaries.subjectTypes().forJava(getAttributeHelper(element, "ktg_zaj")),
                SouJavaDictionaries.finalMarkTypes().forJava(getAttributeHelper(element, "sposob_klas")));
        fm.setSubjectName(getAttributeHelper(element, "nazwa_zajec"));
        fm.setObligatorySubject(SouJavaDictionaries.yesNo().forJava(getAttributeHelper(element, "obowiazkowe")));

        fm.setFinalMarkValue(getBigDecimalAttributeHelper(element, "wartosc", true));
        fm.setFinalMarkName(getAttributeHelper(element, "nazwa_oceny"));
        String individualPlanStr = getAttributeHelper(element, "indyw_prog");
        Boolean individualPlan = SouJavaDictionaries.yesNo().forJava(individualPlanStr);
        if (individualPlan == null) {
            throw new SouReadException("Individual plan (indyw_prog) has invalid value: " + individualPlanStr +
                    ". This attribute must have value and it must be one of allowed.");
        }
        fm.setIndividualPlan(individualPlan);

        XMLEvent nextEvent = xmlReader.nextEvent();
        if (nextEvent.isStartElement()) {
            StartElement nextStartElement = nextEvent.asStartElement();
            if (nextStartElement.getName().getLocalPart().equals(EXTENDEDPROPERTIES)) {
                fm.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
            }
            nextEvent = xmlReader.nextEvent(); // end element
        }
        getEnd(nextEvent, tagName);
        return fm;
    }

    /**
     * The examination date comes from data and is the constructor argument. zwolniono must map to
     * a Boolean, and wynik must parse as a double; the flag decides where that number goes.
     */
    private ExternalExamination readExternalExamination(StartElement element, String tagName) throws XMLStreamException {
        LocalDate examinationDate = LocalDate.parse(getAttributeHelper(element, "data"), localDateFormatter);
        ExternalExamination ee = new ExternalExamination(examinationDate);
        ee.setType(getAttributeHelper(element, "typ_egzaminu"));
        ee.setCertificateId(getAttributeHelper(element, "numer_zaswiad"));
        String releasedStr = getAttributeHelper(element, "zwolniono");
        Boolean released = SouJavaDictionaries.yesNo().forJava(releasedStr);
        if (released == null) {
            throw new SouReadException("Released (zwolniono) attribute value is invalid: " + releasedStr +
                    ". Value must be set to one of accepted values.");
        }

        double result;
        try {
            result = Double.parseDouble(getAttributeHelper(element, "wynik"));
        } catch (Exception e) {
            throw new SouReadException("Failed to read examination's result (wynik)", e);
        }

        // When zwolniono maps to true, the value is stored through setReleased, otherwise through
        // setResult. For example, wynik="85" becomes 85.0 and is passed to exactly one of the two
        // setters.
        if (released) {
            ee.setReleased(result);
        } else {
            ee.setResult(result);
        }

        XMLEvent nextEvent = xmlReader.nextEvent();
        if (nextEvent.isStartElement()) {
            StartElement nextStartElement = nextEvent.asStartElement();
            if (nextStartElement.getName().getLocalPart().equals(EXTENDEDPROPERTIES)) {
                ee.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
            }
            nextEvent = xmlReader.nextEvent(); // end element
        }
        getEnd(nextEvent, tagName);
        return ee;
    }

    /**
     * Achievement and Verdict share one shape: a date attribute for the constructor, two string
     * attributes, and the single optional EXTENDEDPROPERTIES child before the end tag.
     */
    private Achievement readAchievement(StartElement element, String tagName) throws XMLStreamException {
        LocalDate date = LocalDate.parse(getAttributeHelper(element, "data"), localDateFormatter);
        Achievement ach = new Achievement(date);
        ach.setDescription(getAttributeHelper(element, "opis"));
        ach.setType(getAttributeHelper(element, "rodzaj"));

        XMLEvent nextEvent = xmlReader.nextEvent();
        if (nextEvent.isStartElement()) {
            StartElement nextStartElement = nextEvent.asStartElement();
            if (nextStartElement.getName().getLocalPart().equals(EXTENDEDPROPERTIES)) {
                ach.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
            }
            nextEvent = xmlReader.nextEvent(); // end element
        }
        getEnd(nextEvent, tagName);
        return ach;
    }

    /**
     * Same pattern as readAchievement, with rodzaj and podstawa as the string attributes.
     */
    private Verdict readVerdict(StartElement element, String tagName) throws XMLStreamException {
        LocalDate date = LocalDate.parse(getAttributeHelper(element, "data"), localDateFormatter);
        Verdict v = new Verdict(date);
        v.setCategory(getAttributeHelper(element, "rodzaj"));
        v.setBasis(getAttributeHelper(element, "podstawa"));

        XMLEvent nextEvent = xmlReader.nextEvent();
        if (nextEvent.isStartElement()) {
            StartElement nextStartElement = nextEvent.asStartElement();
            if (nextStartElement.getName().getLocalPart().equals(EXTENDEDPROPERTIES)) {
                v.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
            }
            nextEvent = xmlReader.nextEvent(); // end element
        }
        getEnd(nextEvent, tagName);
        return v;
    }

    /**
     * Called right after the EXTENDEDPROPERTIES start tag has been consumed, so it reads from the
     * first child onward; an empty element gives an empty collection. Each ITEM must carry key and
     * value attributes and be closed immediately, since getEnd takes the very next event. The
     * method returns after consuming the end tag named tagName, leaving the caller positioned
     * after it.
     */
    private ExtendedProperties readExtendedProperties(String tagName) throws XMLStreamException {
        ExtendedProperties properties = new ExtendedProperties();
        while (true) {
            XMLEvent event = xmlReader.nextEvent();
            if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(tagName)) {
                return properties;
            } else if (!event.isStartElement()) {
                throw new SouReadException("Expected start element, however something else was found: " + event);
            } else {
                StartElement currentNodeStart = event.asStartElement();
                String currentNodeName = currentNodeStart.getName().getLocalPart();
                String childTagName = "ITEM";
                if (currentNodeName.equals(childTagName)) {
                    logger.debug("Reading extended properties item");
                    String key = getAttributeHelper(currentNodeStart, "key");
                    String value = getAttributeHelper(currentNodeStart, "value");
                    properties.put(key, value);
                    getEnd(xmlReader.nextEvent(), childTagName);
                    logger.debug("Extended properties item read key={} value={}", key, value);
                }
            }
        }
    }

    @Override
    public LocalDate getCreationDate() {
        return creationDate;
    }

    @Override
    public String getCreationTime() {
        return creationTime;
    }

    /**
     * Holds only the header's properties. Those of pupils and nested elements are kept on their
     * own beans.
     */
    @Override
    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }
}
