/*
 * Parses an SOU XML export as a forward-only stream of StAX events and turns it into bean objects
 * one pupil at a time. The caller builds the reader over an input stream, calls openDocument to
 * consume the DANE root start and the ZRODLO_DANYCH header, then alternates hasNextPupil and
 * readPupil until the DANE end tag is peeked, and finally calls closeDocument. Every read method
 * shares the single xmlReader cursor. Each read* helper is entered just after its element's start
 * tag has been consumed and must leave the cursor just past its own end tag, so the caller's loop
 * resumes at the next sibling. Structural mismatches and conversion failures surface as
 * SouReadException, often wrapped several levels deep with context.
 */
package pl.syledor.dynx.sou2;

import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou2.beans.Achievement;
import pl.syledor.dynx.sou2.beans.AdministrativeAddress;
import pl.syledor.dynx.sou2.beans.BirthGeoLocalization;
import pl.syledor.dynx.sou2.beans.CurrentSchool;
import pl.syledor.dynx.sou2.beans.ExternalExamination;
import pl.syledor.dynx.sou2.beans.FamilyEnvironment;
import pl.syledor.dynx.sou2.beans.FinalMark;
import pl.syledor.dynx.sou2.beans.MarksSheet;
import pl.syledor.dynx.sou2.beans.NewSchool;
import pl.syledor.dynx.sou2.beans.PlaceInSchool;
import pl.syledor.dynx.sou2.beans.School;
import pl.syledor.dynx.sou2.beans.SouPupil;
import pl.syledor.dynx.sou2.beans.Verdict;
import pl.syledor.dynx.sou2.beans.Ward;

/**
 * Holds one mutable event cursor plus the header values; the opened and closed flags enforce
 * open-before-read and no use after close.
 */
public class SouDocumentStAXReader implements SouDocumentReader {
	private static final Logger logger = LoggerFactory
			.getLogger(SouDocumentStAXReader.class);
	/**
	 * Every date attribute in the document is parsed with this pattern, e.g. "2020-09-01" becomes
	 * the 1st of September 2020; any other shape makes LocalDate.parse throw.
	 */
	private static final DateTimeFormatter localDateFormatter = DateTimeFormatter
			.ofPattern("yyyy-MM-dd");
	/**
	 * Local name of the optional block of key/value ITEM elements that may appear under the
	 * header, the pupil and most nested entities.
	 */
	private static final String EXTENDEDPROPERTIES = "EXTENDEDPROPERTIES";
	/**
	 * Replaced in the constructor by the filtered reader, so all methods below see only element,
	 * document and similar structural events.
	 */
	private XMLEventReader xmlReader;
	/**
	 * opened is set at the start of openDocument and cleared by closeDocument; closed is set only
	 * by closeDocument and never reset, so an instance is single-use.
	 */
	private boolean opened, closed;
	/**
	 * Header values filled by openDocument from the ZRODLO_DANYCH attributes; they stay null until
	 * then.
	 */
	private String dataSourceName;
	private LocalDate creationDate;
	/**
	 * Kept as the raw czas attribute text; unlike the date it is neither parsed nor checked.
	 */
	private String creationTime;
	private SouXsdVersion version;
	/**
	 * Starts as an empty instance so getExtendedProperties never returns null; openDocument
	 * replaces it only when the header contains an EXTENDEDPROPERTIES block.
	 */
	private ExtendedProperties extendedProperties = new ExtendedProperties();

	/**
	 * Builds the event pipeline but reads nothing yet. The null check sits inside the try, so a
	 * null stream reaches the caller as a RuntimeException whose cause is the
	 * IllegalArgumentException, the same way any factory failure does.
	 */
	public SouDocumentStAXReader(InputStream is) {
		try {
			if (is == null) {
				throw new IllegalArgumentException(
						"is is not allowed to be null");
			}
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			// With DTD support and external entities turned off, the parser does not fetch or
			// expand content from outside the stream.
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			xmlInputFactory.setProperty(
					XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			xmlReader = xmlInputFactory.createXMLEventReader(is);
			// skip character data and comments, only elements matter
			xmlReader = xmlInputFactory.createFilteredReader(xmlReader,
					event -> {
						// Text content, including whitespace between tags, arrives as CHARACTERS
						// events; dropping them lets every read method assume that the next event
						// after a tag is another start or end tag.
						if (event.getEventType() == XMLEvent.CHARACTERS)
							return false;
						if (event.getEventType() == XMLEvent.COMMENT)
							return false;
						return true;
					});
		} catch (Exception e) {
			throw new RuntimeException(
					"Failed to create SOU reader upon input stream", e);
		}
	}

	/**
	 * Checks that an already fetched event is the start of the named element and returns it so its
	 * attributes can be read; it consumes nothing itself. Only the local part of the name is
	 * compared, so a prefixed or namespaced tag with the same local name passes. Any other event
	 * type or name throws SouReadException naming both the expected tag and what was found.
	 */
	private StartElement getStart(XMLEvent event, String tagName) {
		if (!event.isStartElement()) {
			throw new SouReadException("Expected: " + tagName
					+ " tag start, but " + event + " was found");
		}
		StartElement startElement = event.asStartElement();
		if (!startElement.getName().getLocalPart().equals(tagName)) {
			throw new SouReadException("Expected: " + tagName
					+ " tag start, but found: " + startElement.getName());
		}
		return startElement;
	}

	/**
	 * Counterpart of getStart for closing tags; the read methods call it to confirm they stopped
	 * exactly at their own end tag, e.g. getEnd(event, "ADRES_U") after an address block.
	 */
	private EndElement getEnd(XMLEvent event, String tagName) {
		if (!event.isEndElement()) {
			throw new SouReadException("Expected: " + tagName
					+ " tag end, but " + event + " was found");
		}
		EndElement endElement = event.asEndElement();
		if (!endElement.getName().getLocalPart().equals(tagName)) {
			throw new SouReadException("Expected: " + tagName
					+ " tag end, but found: " + endElement.getName());
		}
		return endElement;
	}

	/**
	 * Consumes the prologue up to and including the ZRODLO_DANYCH end tag, leaving the cursor on
	 * the first UCZEN start or on the DANE end. opened is set before anything is read, so if the
	 * header turns out to be malformed the call cannot be retried: a second attempt fails with
	 * "Document already opened".
	 */
	@Override
	public void openDocument() {
		logger.info("Opening SOU document");
		validateNotClosed();
		if (opened) {
			throw new SouReadException("Document already opened");
		}
		opened = true;
		// hasNext being false means the stream produced no events at all, so there is no header to
		// read.
		if (!xmlReader.hasNext()) {
			throw new SouReadException(
					"Cannot find ZRODLO_DANYCH element. Is document empty?");
		}
		try {
			XMLEvent event = xmlReader.nextEvent();
			// StAX readers normally report a START_DOCUMENT event first; it is skipped when
			// present so that the root check works either way.
			if (event.isStartDocument()) {
				event = xmlReader.nextEvent();
			}
			String tagName = "DANE";
			getStart(event, tagName);
			tagName = "ZRODLO_DANYCH";
			event = xmlReader.nextEvent();
			StartElement startElement = getStart(event, tagName);
			// ktg is mandatory; a missing one throws from the helper and is wrapped by the outer
			// catch with the header message.
			dataSourceName = getRequiredAttributeHelper(startElement, "ktg");
			try {
				// getAttributeByName yields null for an absent attribute, so a missing data
				// attribute ends in a NullPointerException here; that and a malformed value both
				// become the creation-date error.
				String dateStr = startElement
						.getAttributeByName(new QName("data")).getValue();
				creationDate = LocalDate.parse(dateStr, localDateFormatter);
			} catch (Exception e) {
				throw new SouReadException("Failed to read creation date", e);
			}
			try {
				creationTime = startElement.getAttributeByName(new QName("czas"))
						.getValue();
			} catch (Exception e) {
				throw new SouReadException("Failed to read creation time", e);
			}
			try {
				String xsdVersionStr = startElement.getAttributeByName(
						new QName("wersja_xsd")).getValue();
				// A null from forString means the text is not a known version. The
				// SouReadException thrown for that is caught by the surrounding catch, so callers
				// see "Failed to read SOU XSD version" with the unknown-version exception as its
				// cause.
				version = SouXsdVersion.forString(xsdVersionStr);
				if (version == null) {
					throw new SouReadException("Unknown version of SOU XSD: "
							+ xsdVersionStr);
				}
			} catch (Exception e) {
				throw new SouReadException("Failed to read SOU XSD version", e);
			}
			// now extended properties if any
			XMLEvent nextEvent = xmlReader.nextEvent();
			// The header may hold one child element. If it is EXTENDEDPROPERTIES,
			// readExtendedProperties consumes up to its end tag, and the event after that must be
			// the ZRODLO_DANYCH end; with no child, the event already in hand is that end.
			if (nextEvent.isStartElement()) {
				StartElement nextStartElement = nextEvent.asStartElement();
				if (nextStartElement.getName().getLocalPart()
						.equals(EXTENDEDPROPERTIES)) {
					extendedProperties = readExtendedProperties(EXTENDEDPROPERTIES);
				}
				nextEvent = xmlReader.nextEvent();
			}

			// tagName still holds "ZRODLO_DANYCH" here, so this asserts the header closes right
			// after its optional properties block.
			getEnd(nextEvent, tagName);
		} catch (Exception e) {
			// Every failure above, including the specific SouReadExceptions, is wrapped once more,
			// so the header message is always the outermost one.
			throw new SouReadException(
					"Failed to read document header (ZRODLO_DANYCH tag)", e);
		}
		logger.info("SOU document successfully opened. Data source parameters has been read.");
	}

	/**
	 * Called first by the read operations. Because closeDocument clears opened, a closed reader
	 * already fails this check, before validateNotClosed runs.
	 */
	private void validateOpened() {
		if (!opened) {
			throw new SouReadException(
					"Document is not yet opened! Use openDocument first!");
		}
	}

	private void validateNotClosed() {
		if (closed) {
			throw new SouReadException(
					"Document has been closed! No further operations allowed");
		}
	}

	/**
	 * Requires a prior openDocument. The flags change only after xmlReader.close() succeeds, so if
	 * closing fails the reader still counts as open. Since opened becomes false, any later call,
	 * including a second close, is rejected by validateOpened.
	 */
	@Override
	public void closeDocument() {
		validateOpened();
		if (closed) {
			throw new SouReadException("Document already closed!");
		}
		try {
			// XMLEventReader.close frees the reader's resources but does not close the underlying
			// input source, so the caller still owns and must close the InputStream.
			xmlReader.close();
			this.opened = false;
			this.closed = true;
		} catch (Exception e) {
			throw new SouReadException("Failed to close document", e);
		}

	}

	/**
	 * Returns null until openDocument has read the ktg attribute.
	 */
	@Override
	public String getDataSourceName() {
		return this.dataSourceName;
	}

	/**
	 * Null until openDocument has matched the wersja_xsd attribute to a known version.
	 */
	@Override
	public SouXsdVersion getVersion() {
		return this.version;
	}

	/**
	 * Looks at the next event without consuming it, so it can be called repeatedly and readPupil
	 * still finds the UCZEN start. It relies on openDocument or the previous readPupil having left
	 * the cursor exactly between top-level elements. Anything other than a UCZEN start or the DANE
	 * end throws, and that exception, like any other here, is wrapped by the catch below.
	 */
	@Override
	public boolean hasNextPupil() {
		validateOpened();
		validateNotClosed();
		try {
			// peek returns null at the end of the stream; the isStartElement call below then
			// throws NullPointerException, which is also wrapped.
			XMLEvent event = xmlReader.peek();
			if (event.isStartElement()
					&& event.asStartElement().getName().getLocalPart()
							.equals("UCZEN")) {
				return true;
			} else if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals("DANE")) {
				return false;
			} else {
				throw new SouReadException(
						"Expected UCZEN start tag or DANE end tag. Something else (illegal) has been found: "
								+ event);
			}
		} catch (Exception e) {
			throw new SouReadException(
					"Failed to check if document contains any more pupils", e);
		}
	}

	/**
	 * Consumes one whole UCZEN element, from its start tag through its end tag, and returns the
	 * filled SouPupil. Scalar data comes from the start tag's attributes; nested elements are
	 * dispatched by local name to the read* helpers, each of which consumes its own subtree. Call
	 * it only after hasNextPupil returned true, otherwise getStart fails on the DANE end tag after
	 * that event has already been consumed.
	 */
	@Override
	public ReadableSouPupil readPupil() {
		validateOpened();
		validateNotClosed();
		try {
			logger.info("Reading pupil from document");
			StartElement element = getStart(xmlReader.nextEvent(), "UCZEN");
			// imie and nazwisko are the only required pupil attributes; a missing one aborts the
			// whole pupil.
			SouPupil souPupil = new SouPupil(
					getRequiredAttributeHelper(element, "imie"),
					getRequiredAttributeHelper(element, "nazwisko"));
			// Dictionary-coded attributes go through forJavaOrNull; an absent plec is passed in as
			// null.
			souPupil.setSex(SouJavaDictionaries
					.sexes()
					.forJavaOrNull(getOptionalAttributeHelper(element, "plec")));
			String birthDateStr = getOptionalAttributeHelper(element, "data_ur");
			// The birth date is optional, but when present it must match yyyy-MM-dd; a bad value
			// throws DateTimeParseException, which reaches the caller through the outer catch as
			// "Failed to read pupil".
			if (birthDateStr != null) {
				LocalDate birthDate = LocalDate.parse(birthDateStr,
						localDateFormatter);
				souPupil.setBirthDate(birthDate);
			}
			String peselStr = getOptionalAttributeHelper(element, "pesel");
			souPupil.setPesel(peselStr);
			souPupil.setMiddleName(getOptionalAttributeHelper(element, "imie2"));
			logger.info("Reading pupil PESEL={}, firstName={}, lastName={}",
					peselStr, souPupil.getFirstName(), souPupil.getLastName());
			souPupil.setFamilySurname(getOptionalAttributeHelper(element,
					"nazwisko_rodowe"));
			souPupil.setBirthPlace(new BirthGeoLocalization(
					getOptionalAttributeHelper(element, "msc_ur"),
					getOptionalAttributeHelper(element, "msc_ur_m"),
					getOptionalAttributeHelper(element, "woj_ur"),
					getOptionalAttributeHelper(element, "kraj_ur")));
			souPupil.setPolishCitizen(SouJavaDictionaries.yesNo()
					.forJavaOrNull(
							getOptionalAttributeHelper(element, "ob_polskie")));
			souPupil.setEUCitizen(SouJavaDictionaries.yesNo().forJavaOrNull(
					getOptionalAttributeHelper(element, "ob_ue")));
			// Built once for the error messages below, so a failure deep inside a child element
			// still identifies the pupil; string concatenation renders an absent pesel as
			// "PESEL=null".
			String pupilInfo = "PESEL=" + peselStr + ", firstName="
					+ souPupil.getFirstName() + ", lastName="
					+ souPupil.getLastName();
			// Each iteration starts between children of UCZEN. Child readers are entered after
			// their start tag and return after their end tag, so the next event is either another
			// child's start or the UCZEN end.
			while (true) {
				XMLEvent event = xmlReader.nextEvent();

				if (event.isEndElement()
						&& event.asEndElement().getName().getLocalPart()
								.equals("UCZEN")) {
					logger.info(
							"Finished reading pupil PESEL={}, firstName={}, lastName={}",
							peselStr, souPupil.getFirstName(),
							souPupil.getLastName());
					return souPupil;
				} else if (event.isStartElement()) {
					StartElement currentNodeStart = event.asStartElement();
					String currentNodeName = currentNodeStart.getName()
							.getLocalPart();
					// tagName is reassigned before each branch and handed to the helper, which
					// uses it to recognise the matching end tag.
					String tagName = "ADRES_U";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug("Pupil has address ({}) - reading",
									tagName);
							// Single-valued children such as the address, family environment and
							// schools are stored with setters, so a repeated element replaces the
							// earlier value.
							souPupil.setCurrentAddress(readCurrentAddress(
									currentNodeStart, tagName));
							logger.debug("Pupil's address ({}) read", tagName);
						} catch (Exception e) {
							throw new SouReadException(
									"Failed to read Pupil's (" + pupilInfo
											+ ") address ("
											+ currentNodeStart + ")", e);
						}
					}
					tagName = "SRODOWISKO";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug(
									"Pupil has family environment ({}) - reading",
									tagName);
							souPupil.setFamilyEnvironment(readFamilyEnvironment(
									currentNodeStart, tagName));
							logger.debug("Pupil's family environment ({}) read",
									tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") family environment ("
									+ currentNodeStart + ")", e);
						}
					}
					tagName = "SZKOLA";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug("Pupil has current school ({}) - reading",
									tagName);
							souPupil.setCurrentSchool(readCurrentSchool(
									currentNodeStart, tagName));
							logger.debug("Pupil's current school ({}) read", tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") current school ("
									+ currentNodeStart + ")", e);
						}
					}
					tagName = "OBWOD";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug("Pupil has district school ({}) - reading",
									tagName);
							souPupil.setDistrictSchool(readDistrictSchool(
									currentNodeStart, tagName));
							logger.debug("Pupil's district school ({}) read", tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") district school ("
									+ currentNodeStart + ")", e);
						}
					}
					tagName = "SZKOLA_DO";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug("Pupil has new school ({}) - reading",
									tagName);
							souPupil.setNewSchool(readNewSchool(currentNodeStart, tagName));
							logger.debug("Pupil's new school ({}) - read", tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") new school ("
									+ currentNodeStart + ")", e);
						}
					}
					tagName = "EGZAMIN_ZEWN";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug(
									"Pupil has external examination ({}) - reading",
									tagName);
							// Repeatable children (examinations, achievements, verdicts) are
							// appended to the pupil's lists in document order.
							souPupil.getExternalExaminations().add(
									readExternalExamination(currentNodeStart,
											tagName));
							logger.debug("Pupil's external examination ({}) - read",
									tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") external examination ("
									+ currentNodeStart + ")", e);
						}
					}
					tagName = "OSIAGNIECIE";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug("Pupil has achievement ({}) - reading",
									tagName);
							souPupil.getAchivements().add(
									readAchievement(currentNodeStart, tagName));
							logger.debug("Pupil's achievement ({}) read", tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") achievement ("
									+ currentNodeStart + ")", e);
						}
					}
					tagName = "ORZECZENIE";
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug("Pupil has verdict ({}) - reading",
									tagName);
							souPupil.getVerdicts().add(
									readVerdict(currentNodeStart, tagName));
							logger.debug("Pupil's verdict ({}) read", tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") verdict ("
									+ currentNodeStart + ")", e);
						}
					}
					tagName = EXTENDEDPROPERTIES;
					if (currentNodeName.equals(tagName)) {
						try {
							logger.debug(
									"Pupil has extended properties ({}) - reading",
									tagName);
							// The pupil's properties are added with putAll, so several
							// EXTENDEDPROPERTIES blocks accumulate, whereas the other entities
							// store each block through a setter.
							souPupil.getExtendedProperties().putAll(
									readExtendedProperties(tagName));
							logger.debug("Pupil's extended properties ({}) read",
									tagName);
						} catch (Exception e) {
							throw new SouReadException("Failed to read Pupil's ("
									+ pupilInfo + ") extended properties ("
									+ currentNodeStart + ")", e);
						}
					}
				} else {
					// Reached for any end tag other than UCZEN or for any other event type, for
					// example the end tag of an unrecognised child.
					throw new SouReadException(
							"Expected start element, however something else was found: "
									+ event + " of type: "
									+ event.getEventType());
				}
			}
		} catch (Exception e) {
			// Every failure, including the child-specific messages above, gets this outer wrapper.
			throw new SouReadException("Failed to read pupil", e);
		}
	}

	/**
	 * Returns the raw text, or null only when the attribute is absent; an empty attribute comes
	 * back as "".
	 */
	private String getOptionalAttributeHelper(StartElement element,
			String attrName) {
		Attribute attr = element.getAttributeByName(new QName(attrName));
		if (attr == null) {
			return null;
		}
		return attr.getValue();
	}

	/**
	 * Unlike the optional variant, absence is an error naming both attribute and element; an empty
	 * value is still accepted and returned as "".
	 */
	private String getRequiredAttributeHelper(StartElement element,
			String attrName) {
		Attribute attr = element.getAttributeByName(new QName(attrName));
		if (attr == null) {
			throw new SouReadException("Attribute: " + attrName + " in element "
					+ element.getName().getLocalPart() + " does not exist");
		}
		return attr.getValue();
	}

	private Integer getRequiredIntegerAttributeHelper(StartElement element,
			String attrName) {
		return getIntegerAttributeHelper(element, attrName, true);
	}

	private Integer getOptionalIntegerAttributeHelper(StartElement element,
			String attrName) {
		return getIntegerAttributeHelper(element, attrName, false);
	}

	/**
	 * Shared by the two integer helpers, and an empty string counts as absent: poziom="3" gives 3,
	 * poziom="" gives null or the required-value error, and poziom="III" throws a conversion
	 * error. The parse exception is not attached as a cause; only the attribute name and raw value
	 * appear. The required check sits after the try block, so its exception is not re-caught as a
	 * conversion failure.
	 */
	private Integer getIntegerAttributeHelper(StartElement element,
			String attrName, boolean throwExceptionOnNull) {
		String val = getOptionalAttributeHelper(element, attrName);
		try {
			if (val != null && !val.isEmpty()) {
				return Integer.parseInt(val);
			}
		} catch (Exception e) {
			throw new SouReadException("Failed to convert attribute: "
					+ attrName + " value: " + val + " to integer");
		}
		if (throwExceptionOnNull) {
			throw new SouReadException("Attribute " + attrName
					+ " has no value, but it is required");
		}
		return null;
	}

	/**
	 * Same empty-means-absent rule, but absence comes back as Optional.empty rather than null;
	 * wartosc="4.50" yields an Optional holding 4.50 with its scale of 2 kept.
	 */
	private Optional<BigDecimal> getOptionalBigDecimalAttributeHelper(
			StartElement element, String attrName) {
		String val = getOptionalAttributeHelper(element, attrName);
		try {
			if (val != null && !val.isEmpty()) {
				return Optional.of(new BigDecimal(val));
			}
		} catch (Exception e) {
			throw new SouReadException("Failed to convert attribute: "
					+ attrName + " value: " + val + " to BigDecimal");
		}
		return Optional.empty();
	}

	/**
	 * Delegates to readAddress; used only for the pupil's ADRES_U.
	 */
	private AdministrativeAddress readCurrentAddress(StartElement element,
			String tagName) throws XMLStreamException {
		return readAddress(element, tagName);
	}

	/**
	 * Reads one address element for any of the address tags (ADRES_U, ADRES_O, ADRES_S, ADRES_OB,
	 * ADRES_DO), which is why the end tag name is passed in. All attributes are optional and
	 * missing ones stay null.
	 */
	private AdministrativeAddress readAddress(StartElement element,
			String tagName) throws XMLStreamException {
		AdministrativeAddress address = new AdministrativeAddress();
		address.setType(SouJavaDictionaries.addressTypes().forJavaOrNull(
				getOptionalAttributeHelper(element, "ktg")));
		address.setCity(getOptionalAttributeHelper(element, "miejscowosc"));
		address.setCityLocative(getOptionalAttributeHelper(element, "msc_m"));
		address.setStreet(getOptionalAttributeHelper(element, "ulica"));
		address.setBuildingNo(getOptionalAttributeHelper(element, "nr_domu"));
		address.setFlatNo(getOptionalAttributeHelper(element, "nr_lok"));
		address.setPostCode(getOptionalAttributeHelper(element, "kod"));
		address.setPostOffice(getOptionalAttributeHelper(element, "poczta"));
		address.setCommune(getOptionalAttributeHelper(element, "gmina"));
		address.setPoviat(getOptionalAttributeHelper(element, "powiat"));
		address.setVoivodship(getOptionalAttributeHelper(element, "woj"));
		address.setCountry(getOptionalAttributeHelper(element, "kraj"));
		address.setPhoneNo(getOptionalAttributeHelper(element, "tel"));
		address.setEmail(getOptionalAttributeHelper(element, "e_mail"));
		// An address may contain only an EXTENDEDPROPERTIES child. After it, or without it, the
		// next event must be this address's end tag, so any other child makes getEnd throw.
		XMLEvent nextEvent = xmlReader.nextEvent();
		if (nextEvent.isStartElement()) {
			StartElement nextStartElement = nextEvent.asStartElement();
			if (nextStartElement.getName().getLocalPart()
					.equals(EXTENDEDPROPERTIES)) {
				address.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
			}
			nextEvent = xmlReader.nextEvent();
		}
		getEnd(nextEvent, tagName);
		return address;
	}

	/**
	 * Reads the SRODOWISKO element: flag attributes first, then any number of OPIEKUN children and
	 * an optional EXTENDEDPROPERTIES block until the matching end tag.
	 */
	private FamilyEnvironment readFamilyEnvironment(StartElement element,
			String tagName) throws XMLStreamException {
		FamilyEnvironment fe = new FamilyEnvironment();
		fe.setType(getOptionalAttributeHelper(element, "ktg_m_zam"));
		fe.setOrphan(SouJavaDictionaries.yesNo().forJava(
				getOptionalAttributeHelper(element, "sierota")));
		fe.setInFosterFamily(SouJavaDictionaries.yesNo().forJava(
				getOptionalAttributeHelper(element, "rodzina_zastepcza")));
		while (true) {
			XMLEvent event = xmlReader.nextEvent();
			if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals(tagName)) {
				return fe;
			} else if (event.isStartElement()) {
				StartElement currentNodeStart = event.asStartElement();
				String currentNodeName = currentNodeStart.getName()
						.getLocalPart();
				// Each OPIEKUN becomes one Ward appended in document order; readWard consumes
				// through the OPIEKUN end tag.
				String childTagName = "OPIEKUN";
				if (currentNodeName.equals(childTagName)) {
					logger.debug("Reading ward data");
					Ward ward = readWard(currentNodeStart, childTagName);
					fe.getWards().add(ward);
					logger.debug("Ward name: {} last name: {} read",
							ward.getFirstName(), ward.getLastName());
				}
				if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
					logger.debug("Environment has extended properties - reading");
					// currentNodeName equals EXTENDEDPROPERTIES here, so this passes the same
					// end-tag name that the other readers pass.
					fe.setExtendedProperties(readExtendedProperties(currentNodeName));
					logger.debug("Environment extended properties read");
				}
			} else {
				throw new SouReadException(
						"Expected start element, however something else was found: "
								+ event);
			}
		}

	}

	/**
	 * Reads one OPIEKUN: imie and nazwisko are required and the rest optional, then nested ADRES_O
	 * and EXTENDEDPROPERTIES children until the end tag.
	 */
	private Ward readWard(StartElement element, String tagName)
			throws XMLStreamException {
		Ward ward = new Ward(getRequiredAttributeHelper(element, "imie"),
				getRequiredAttributeHelper(element, "nazwisko"));
		ward.setSex(SouJavaDictionaries.sexes().forJavaOrNull(
				getOptionalAttributeHelper(element, "plec")));
		ward.setDegreeOfRelationship(getOptionalAttributeHelper(element,
				"stopien_pokrew"));
		ward.setCurator(SouJavaDictionaries.yesNo().forJavaOrNull(
				getOptionalAttributeHelper(element, "op_prawny")));
		ward.setEducationDegree(getOptionalAttributeHelper(element, "wykszt"));
		ward.setProfession(getOptionalAttributeHelper(element, "zawod"));
		while (true) {
			XMLEvent event = xmlReader.nextEvent();
			if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals(tagName)) {
				return ward;
			} else if (event.isStartElement()) {
				StartElement currentNodeStart = event.asStartElement();
				String currentNodeName = currentNodeStart.getName()
						.getLocalPart();
				String childTagName = "ADRES_O";
				if (currentNodeName.equals(childTagName)) {
					logger.debug("Ward has address - reading");
					// Stored as the ward's current address; a second ADRES_O replaces the first.
					ward.setCurrentAddress(readAddress(currentNodeStart,
							childTagName));
					logger.debug("Wards's address read");
				}
				if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
					logger.debug("Ward has extended properties - reading");
					ward.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
					logger.debug("Ward extended properties read");
				}
			} else {
				throw new SouReadException(
						"Expected start element, however something else was found: "
								+ event);
			}
		}
	}

	/**
	 * Maps the attributes shared by all school elements into a School, with nazwa and skrot
	 * required. It reads no events, so the calling reader keeps the cursor and must consume the
	 * children and end tag itself.
	 */
	private School readSchool(StartElement element) {
		School school = new School(getRequiredAttributeHelper(element, "nazwa"),
				getRequiredAttributeHelper(element, "skrot"));
		school.setType(SouJavaDictionaries.schoolTypes().forJavaOrNull(
				getOptionalAttributeHelper(element, "typ")));
		school.setNumber(getOptionalAttributeHelper(element, "numer"));
		school.setPatron(getOptionalAttributeHelper(element, "patron"));
		school.setRegon(getOptionalAttributeHelper(element, "regon"));
		school.setPupilsAgeGroup(SouJavaDictionaries
				.pupilsAgeGroups()
				.forJavaOrNull(getOptionalAttributeHelper(element, "ktg_uczniow")));
		school.setPublicStatus(SouJavaDictionaries
				.publicStatuses()
				.forJavaOrNull(
						getOptionalAttributeHelper(element, "uprawnienia")));
		return school;
	}

	/**
	 * Reads SZKOLA: the school attributes wrapped in a CurrentSchool, then ADRES_S, MIEJSCE, any
	 * number of ARKUSZ_OCEN and EXTENDEDPROPERTIES children, in any order, until the end tag.
	 */
	private CurrentSchool readCurrentSchool(StartElement element, String tagName)
			throws XMLStreamException {
		CurrentSchool cs = new CurrentSchool(readSchool(element));
		while (true) {
			XMLEvent event = xmlReader.nextEvent();
			if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals(tagName)) {
				return cs;
			} else if (event.isStartElement()) {
				StartElement currentNodeStart = event.asStartElement();
				String currentNodeName = currentNodeStart.getName()
						.getLocalPart();
				String childTagName = "ADRES_S";
				if (currentNodeName.equals(childTagName)) {
					logger.debug("Current school has address ({}) - reading",
							childTagName);
					cs.setAddress(readAddress(currentNodeStart, childTagName));
					logger.debug("Current school's address ({}) read",
							childTagName);
				}
				childTagName = "MIEJSCE";
				if (currentNodeName.equals(childTagName)) {
					logger.debug(
							"Current school has place information ({}) - reading",
							childTagName);
					cs.setPlaceInSchool(readPlaceInSchool(currentNodeStart,
							childTagName));
					logger.debug("Current school's place information ({}) read",
							childTagName);
				}
				childTagName = "ARKUSZ_OCEN";
				if (currentNodeName.equals(childTagName)) {
					logger.debug(
							"Current school has marks sheet data ({}) - reading",
							childTagName);
					// Marks sheets are appended, so several can be collected in document order.
					cs.getMarksSheets().add(
							readMarksSheet(currentNodeStart, childTagName));
					logger.debug("Current school's marks sheet data ({}) read",
							childTagName);
				}
				if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
					logger.debug("Current school has extended properties - reading");
					cs.setExtendedProperties(readExtendedProperties(currentNodeName));
					logger.debug("Current school extended properties read");
				}
			} else {
				throw new SouReadException(
						"Expected start element, however something else was found: "
								+ event);
			}
		}
	}

	/**
	 * Reads OBWOD into a plain School; only ADRES_OB and EXTENDEDPROPERTIES children are
	 * recognised.
	 */
	private School readDistrictSchool(StartElement element, String tagName)
			throws XMLStreamException {
		School school = readSchool(element);
		while (true) {
			XMLEvent event = xmlReader.nextEvent();
			if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals(tagName)) {
				return school;
			} else if (event.isStartElement()) {
				StartElement currentNodeStart = event.asStartElement();
				String currentNodeName = currentNodeStart.getName()
						.getLocalPart();
				String childTagName = "ADRES_OB";
				if (currentNodeName.equals(childTagName)) {
					logger.debug("District school has address ({}) - reading",
							childTagName);
					school.setAddress(readAddress(currentNodeStart,
							childTagName));
					logger.debug("District school's address ({}) read",
							childTagName);
				}
				if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
					logger.debug("District school has extended properties - reading");
					school.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
					logger.debug("District school's address ({}) read",
							childTagName);
				}
			} else {
				throw new SouReadException(
						"Expected start element, however something else was found: "
								+ event);
			}
		}
	}

	/**
	 * Reads SZKOLA_DO: like the current school, but with ADRES_DO and MIEJSCE_DO children and no
	 * marks sheets.
	 */
	private NewSchool readNewSchool(StartElement element, String tagName)
			throws XMLStreamException {
		NewSchool newSchool = new NewSchool(readSchool(element));
		while (true) {
			XMLEvent event = xmlReader.nextEvent();
			if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals(tagName)) {
				return newSchool;
			} else if (event.isStartElement()) {
				StartElement currentNodeStart = event.asStartElement();
				String currentNodeName = currentNodeStart.getName()
						.getLocalPart();
				String childTagName = "ADRES_DO";
				if (currentNodeName.equals(childTagName)) {
					logger.debug("New school has address ({}) - reading",
							childTagName);
					newSchool.setAddress(readAddress(currentNodeStart,
							childTagName));
					logger.debug("New school's address ({}) read", childTagName);
				}
				childTagName = "MIEJSCE_DO";
				if (currentNodeName.equals(childTagName)) {
					logger.debug(
							"New school has pupil's place data ({}) - reading",
							childTagName);
					newSchool.setPlaceInSchool(readPlaceInSchool(
							currentNodeStart, childTagName));
					logger.debug("New school's pupil's place data ({}) read",
							childTagName);
				}

				if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
					logger.debug("New school has extended properties - reading");
					newSchool.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
					logger.debug("New school's extended properties read");
				}
			} else {
				throw new SouReadException(
						"Expected start element, however something else was found: "
								+ event);
			}
		}
	}

	/**
	 * Used for both MIEJSCE and MIEJSCE_DO. poziom, symbol and rok_szk_o are required, and the
	 * integers follow the empty-means-absent rule, so rok_szk_o="" fails as missing. Then come an
	 * optional EXTENDEDPROPERTIES block and the end tag, as with addresses.
	 */
	private PlaceInSchool readPlaceInSchool(StartElement element, String tagName)
			throws XMLStreamException {
		PlaceInSchool placeInSchool = new PlaceInSchool(
				getRequiredIntegerAttributeHelper(element, "poziom"),
				getRequiredAttributeHelper(element, "symbol"),
				getRequiredIntegerAttributeHelper(element, "rok_szk_o"));
		placeInSchool.setStatus(SouJavaDictionaries
				.pupilStatuses()
				.forJavaOrNull(getOptionalAttributeHelper(element, "status")));
		// nr_ku and nr_dz may be absent or empty, both giving null.
		placeInSchool.setNumberInPupilsBook(getOptionalIntegerAttributeHelper(
				element, "nr_ku"));
		placeInSchool.setNumberInRegister(getOptionalIntegerAttributeHelper(
				element, "nr_dz"));
		placeInSchool.setProfile(getOptionalAttributeHelper(element, "profil"));
		// now extended properties if any
		XMLEvent nextEvent = xmlReader.nextEvent();
		if (nextEvent.isStartElement()) {
			StartElement nextStartElement = nextEvent.asStartElement();
			if (nextStartElement.getName().getLocalPart()
					.equals(EXTENDEDPROPERTIES)) {
				placeInSchool
						.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
			}
			nextEvent = xmlReader.nextEvent();
		}

		getEnd(nextEvent, tagName);
		return placeInSchool;
	}

	/**
	 * Reads one ARKUSZ_OCEN: rok_szk and klasa must be integers and data_rady is an optional date
	 * such as "2021-06-25", followed by OCENA and EXTENDEDPROPERTIES children until the end tag.
	 */
	private MarksSheet readMarksSheet(StartElement element, String tagName)
			throws XMLStreamException {
		MarksSheet marksSheet = new MarksSheet(getRequiredIntegerAttributeHelper(
				element, "rok_szk"), getRequiredIntegerAttributeHelper(element,
				"klasa"));
		String councilDateStr = getOptionalAttributeHelper(element, "data_rady");
		if (councilDateStr != null) {
			LocalDate councilDate = LocalDate.parse(councilDateStr,
					localDateFormatter);
			marksSheet.setTeachersCouncilDate(councilDate);
		}
		marksSheet.setPromotion(SouJavaDictionaries
				.promotionSymbols()
				.forJavaOrNull(
						getOptionalAttributeHelper(element, "wskaznik_prom")));
		marksSheet.setIndividualStudyPlan(SouJavaDictionaries.yesNo()
				.forJavaOrNull(
						getOptionalAttributeHelper(element, "indyw_tok")));
		logger.debug("Marks sheet attributes read");
		while (true) {
			XMLEvent event = xmlReader.nextEvent();
			if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals(tagName)) {
				return marksSheet;
			} else if (event.isStartElement()) {
				StartElement currentNodeStart = event.asStartElement();
				String currentNodeName = currentNodeStart.getName()
						.getLocalPart();
				String childTagName = "OCENA";
				// Each OCENA yields one FinalMark appended in order; readFinalMark consumes
				// through the OCENA end tag.
				if (currentNodeName.equals(childTagName)) {
					logger.debug("Reading final mark for marks sheet");
					FinalMark fm = readFinalMark(currentNodeStart, childTagName);
					marksSheet.getFinalMarks().add(fm);
					logger.debug("Final mark for subject ({}) read",
							fm.getSubjectName());
				}
				if (currentNodeName.equals(EXTENDEDPROPERTIES)) {
					logger.debug("Marks sheet has extended properties - reading");
					marksSheet.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
					logger.debug("Marks sheet extended properties read");
				}
			} else {
				throw new SouReadException(
						"Expected start element, however something else was found: "
								+ event);
			}

		}
	}

	/**
	 * Reads one OCENA element: nazwa_zajec is required and the other attributes optional. A
	 * missing or empty wartosc is stored as null and a non-numeric one throws. Only an
	 * EXTENDEDPROPERTIES child is allowed before the end tag.
	 */
	private FinalMark readFinalMark(StartElement element, String tagName)
			throws XMLStreamException {
		FinalMark fm = new FinalMark(getRequiredAttributeHelper(element,
				"nazwa_zajec"));
		fm.setSubjectType(SouJavaDictionaries
				.subjectTypes()
				.forJavaOrNull(
						getOptionalAttributeHelper(element, "ktg_zaj")));
		fm.setFinalMarkType(SouJavaDictionaries
				.finalMarkTypes()
				.forJavaOrNull(
						getOptionalAttributeHelper(element, "sposob_klas")));
		fm.setObligatorySubject(SouJavaDictionaries.yesNo().forJavaOrNull(
				getOptionalAttributeHelper(element, "obowiazkowe")));
		fm.setFinalMarkValue(getOptionalBigDecimalAttributeHelper(element,
				"wartosc").orElse(null));
		fm.setFinalMarkName(getOptionalAttributeHelper(element, "nazwa_oceny"));
		fm.setIndividualPlan(SouJavaDictionaries.yesNo().forJavaOrNull(
				getOptionalAttributeHelper(element, "indyw_prog")));
		// now extended properties if any
		XMLEvent nextEvent = xmlReader.nextEvent();
		if (nextEvent.isStartElement()) {
			StartElement nextStartElement = nextEvent.asStartElement();
			if (nextStartElement.getName().getLocalPart()
					.equals(EXTENDEDPROPERTIES)) {
				fm.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
			}
			nextEvent = xmlReader.nextEvent();
		}

		getEnd(nextEvent, tagName);
		return fm;
	}

	/**
	 * Reads one EGZAMIN_ZEWN: typ_egzaminu is required and data is an optional yyyy-MM-dd date.
	 */
	private ExternalExamination readExternalExamination(StartElement element,
			String tagName) throws XMLStreamException {
		ExternalExamination ee = new ExternalExamination(
				getRequiredAttributeHelper(element, "typ_egzaminu"));
		String date = getOptionalAttributeHelper(element, "data");
		if (date != null) {
			LocalDate examinationDate = LocalDate.parse(date, localDateFormatter);
			ee.setExaminationDate(examinationDate);
		}
		ee.setCertificateId(getOptionalAttributeHelper(element, "numer_zaswiad"));
		String releasedStr = getOptionalAttributeHelper(element, "zwolniono");
		Boolean released = SouJavaDictionaries.yesNo().forJavaOrNull(
				releasedStr);
		String resultStr = getOptionalAttributeHelper(element, "wynik");
		logger.debug(
				"External examination data: type={}, date={}, certificateId={}, released={}, result={}",
				ee.getType(), date, ee.getCertificateId(), releasedStr,
				resultStr);
		// wynik is parsed as a double, so "87.5" becomes 87.5; unlike the integer helpers, an
		// empty string is not treated as absent and fails to parse.
		Double result;
		try {
			result = resultStr == null ? null : Double.parseDouble(resultStr);
		} catch (Exception e) {
			throw new SouReadException("Failed to read examination's result (wynik)", e);
		}
		// released and result are set only when present, so the bean keeps its own defaults
		// otherwise and the setters never receive null.
		if (released != null) {
			ee.setReleased(released);
		}
		if (result != null) {
			ee.setResult(result);
		}
		// now extended properties if any
		XMLEvent nextEvent = xmlReader.nextEvent();
		if (nextEvent.isStartElement()) {
			StartElement nextStartElement = nextEvent.asStartElement();
			if (nextStartElement.getName().getLocalPart()
					.equals(EXTENDEDPROPERTIES)) {
				ee.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
			}
			nextEvent = xmlReader.nextEvent();
		}

		getEnd(nextEvent, tagName);
		return ee;
	}

	/**
	 * Reads OSIAGNIECIE: rodzaj is required, data (a yyyy-MM-dd date) and opis are optional, and
	 * an optional EXTENDEDPROPERTIES block must be followed directly by the end tag.
	 */
	private Achievement readAchievement(StartElement element, String tagName)
			throws XMLStreamException {
		Achievement ach = new Achievement(getRequiredAttributeHelper(element,
				"rodzaj"));
		String dateStr = getOptionalAttributeHelper(element, "data");
		if (dateStr != null) {
			LocalDate date = LocalDate.parse(dateStr, localDateFormatter);
			ach.setDate(date);
		}
		ach.setDescription(getOptionalAttributeHelper(element, "opis"));
		// now extended properties if any
		XMLEvent nextEvent = xmlReader.nextEvent();
		if (nextEvent.isStartElement()) {
			StartElement nextStartElement = nextEvent.asStartElement();
			if (nextStartElement.getName().getLocalPart()
					.equals(EXTENDEDPROPERTIES)) {
				ach.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
			}
			nextEvent = xmlReader.nextEvent();
		}

		getEnd(nextEvent, tagName);
		return ach;
	}

	/**
	 * Reads ORZECZENIE in the same shape as achievements, with podstawa in place of the
	 * description.
	 */
	private Verdict readVerdict(StartElement element, String tagName)
			throws XMLStreamException {
		Verdict v = new Verdict(getRequiredAttributeHelper(element, "rodzaj"));
		String dateStr = getOptionalAttributeHelper(element, "data");
		if (dateStr != null) {
			LocalDate date = LocalDate.parse(dateStr, localDateFormatter);
			v.setDate(date);
		}
		v.setBasis(getOptionalAttributeHelper(element, "podstawa"));
		// now extended properties if any
		XMLEvent nextEvent = xmlReader.nextEvent();
		if (nextEvent.isStartElement()) {
			StartElement nextStartElement = nextEvent.asStartElement();
			if (nextStartElement.getName().getLocalPart()
					.equals(EXTENDEDPROPERTIES)) {
				v.setExtendedProperties(readExtendedProperties(EXTENDEDPROPERTIES));
			}
			nextEvent = xmlReader.nextEvent();
		}

		getEnd(nextEvent, tagName);
		return v;
	}

	/**
	 * Called after the block's start tag has been consumed; reads until the end tag named tagName
	 * and returns a new instance. Each ITEM must carry key and value attributes and must close at
	 * once, as in an empty ITEM element, because the very next event has to be the ITEM end. Any
	 * other child element fails: its start is ignored, but its end tag is not tagName and falls
	 * into the error branch.
	 */
	private ExtendedProperties readExtendedProperties(String tagName)
			throws XMLStreamException {
		ExtendedProperties properties = new ExtendedProperties();
		while (true) {
			XMLEvent event = xmlReader.nextEvent();
			if (event.isEndElement()
					&& event.asEndElement().getName().getLocalPart()
							.equals(tagName)) {
				return properties;
			} else if (event.isStartElement()) {
				StartElement currentNodeStart = event.asStartElement();
				String currentNodeName = currentNodeStart.getName()
						.getLocalPart();
				String childTagName = "ITEM";
				if (currentNodeName.equals(childTagName)) {
					logger.debug("Reading extended properties item");
					String key = getRequiredAttributeHelper(currentNodeStart, "key");
					String value = getRequiredAttributeHelper(currentNodeStart,
							"value");
					properties.put(key, value);
					getEnd(xmlReader.nextEvent(), childTagName);
					logger.debug("Extended properties item read key={} value={}",
							key, value);
				}
			} else {
				throw new SouReadException(
						"Expected start element, however something else was found: "
								+ event);
			}
		}
	}

	/**
	 * Null until openDocument has parsed the data attribute.
	 */
	@Override
	public LocalDate getCreationDate() {
		return this.creationDate;
	}

	/**
	 * Null until openDocument has read the czas attribute; returned as the raw text.
	 */
	@Override
	public String getCreationTime() {
		return this.creationTime;
	}

	/**
	 * Header-level properties: an empty instance when the header had none, and the same object on
	 * every call.
	 */
	@Override
	public ExtendedProperties getExtendedProperties() {
		return this.extendedProperties;
	}
}
