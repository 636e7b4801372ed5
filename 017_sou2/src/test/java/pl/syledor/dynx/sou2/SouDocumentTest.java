/*
 * Round-trip and edge-case tests for the SOU document library. The builders assemble one pupil
 * with every optional part filled and one with almost nothing. Those pupils are written with the
 * StAX writer in each schema version, read back with the StAX reader, and must come back equal to
 * freshly built ones. Other tests feed hand-made XML to the reader and the validator and expect
 * SouReadException or SouValidationException. The rest look versions up by their strings and check
 * how a pupil holds and parses its PESEL string.
 */
package pl.syledor.dynx.sou2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.person.Pesel;
import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou2.beans.*;

class SouDocumentTest {

	/**
	 * The last test expects isPeselValid to accept this string and Pesel.getValid to parse it;
	 * fullPupil sets it as well.
	 */
	private static final String PESEL = "44051401359";

	/**
	 * Every field is set, and the city also feeds the locative and the post office, so addresses
	 * built for different cities differ by value in several fields.
	 */
	private static AdministrativeAddress address(String city) {
		AdministrativeAddress a = new AdministrativeAddress();
		a.setType(ReadableAdministrativeAddress.Type.PERMANENT);
		a.setCountry("Polska");
		a.setVoivodship("mazowieckie");
		a.setPoviat("Warszawa");
		a.setCommune("Mokotów");
		a.setCity(city);
		// The locative is just the city with "ie" appended, for example "Warszawa" gives
		// "Warszawaie"; the tests only need the value to survive writing and reading.
		a.setCityLocative(city + "ie");
		a.setStreet("Długa");
		a.setBuildingNo("1");
		a.setFlatNo("2");
		a.setPostCode("00-001");
		a.setPostOffice(city);
		a.setPhoneNo("221234567");
		a.setEmail("a@b.pl");
		return a;
	}

	/**
	 * The short name is the first three characters of the name, for example "Liceum" gives "Lic",
	 * so a name shorter than three characters would make substring throw.
	 */
	private static School school(String name) {
		School s = new School(name, name.substring(0, 3));
		s.setType(ReadableSchool.Type.SECONDARY);
		s.setNumber("7");
		s.setPatron("Kopernik");
		s.setRegon("123456789");
		s.setPublicStatus(ReadableSchool.PublicStatus.NOT_PUBLIC_WITH_PUBLIC_RIGHTS);
		s.setPupilsAgeGroup(ReadableSchool.PupilsAgeGroup.CHILDREN_YOUTH);
		s.setAddress(address(name));
		return s;
	}

	/**
	 * Each call returns a new object, so the current school and the new school hold equal but
	 * separate places.
	 */
	private static PlaceInSchool place() {
		PlaceInSchool p = new PlaceInSchool(3, "b", 2021);
		p.setStatus(ReadablePlaceInSchool.Status.PUPIL);
		p.setNumberInRegister(12);
		p.setNumberInPupilsBook(345);
		p.setProfile("mat-fiz");
		return p;
	}

	/**
	 * Sets one of each list element and every optional field, so the round trip covers each part
	 * the writer can emit. The round-trip test calls this builder again to get the expected value,
	 * so the comparison is by value, not by identity.
	 */
	static SouPupil fullPupil() {
		SouPupil p = new SouPupil("Jan", "Kowalski");
		p.setMiddleName("Maria");
		p.setFamilySurname("Nowak");
		p.setSex(Sex.MALE);
		p.setBirthDate(LocalDate.of(1944, 5, 14));
		p.setBirthPlace(new BirthGeoLocalization("Łódź", "Łodzi", "łódzkie", "Polska"));
		p.setPesel(PESEL);
		p.setPolishCitizen(true);
		p.setEUCitizen(false);
		p.setCurrentAddress(address("Warszawa"));
		FamilyEnvironment fe = new FamilyEnvironment();
		fe.setType("miasto");
		fe.setOrphan(false);
		fe.setInFosterFamily(true);
		Ward w = new Ward("Anna", "Kowalska");
		w.setDegreeOfRelationship("matka");
		w.setCurator(true);
		w.setSex(Sex.FEMALE);
		w.setEducationDegree("wyższe");
		w.setProfession("lekarz");
		w.setCurrentAddress(address("Kraków"));
		// FamilyEnvironment has no setter for wards; the list getWards returns is the stored one,
		// so adding to it attaches the ward.
		fe.getWards().add(w);
		p.setFamilyEnvironment(fe);
		// CurrentSchool and NewSchool are built by copying a School, so each one gets its own
		// school(...) with a different name.
		CurrentSchool cs = new CurrentSchool(school("Liceum"));
		cs.setPlaceInSchool(place());
		MarksSheet ms = new MarksSheet(2021, 3);
		ms.setTeachersCouncilDate(LocalDate.of(2022, 6, 20));
		ms.setPromotion(ReadableMarksSheet.Promotion.PROMOTED_WITH_DISTINCTION);
		ms.setIndividualStudyPlan(false);
		FinalMark fm = new FinalMark("matematyka");
		fm.setSubjectType(ReadableFinalMark.SubjectType.GENERAL_SUBJECT);
		fm.setObligatorySubject(true);
		fm.setFinalMarkType(ReadableFinalMark.FinalMarkType.SCALE);
		// BigDecimal.equals also compares scale, so "4.50" is not equal to "4.5".
		fm.setFinalMarkValue(new BigDecimal("4.50"));
		fm.setFinalMarkName("dobry plus");
		fm.setIndividualPlan(false);
		ms.getFinalMarks().add(fm);
		cs.getMarksSheets().add(ms);
		p.setCurrentSchool(cs);
		p.setDistrictSchool(school("Gimnazjum"));
		NewSchool ns = new NewSchool(school("Technikum"));
		ns.setPlaceInSchool(place());
		p.setNewSchool(ns);
		ExternalExamination ee = new ExternalExamination("matura");
		ee.setExaminationDate(LocalDate.of(2022, 5, 4));
		ee.setCertificateId("Z-1");
		ee.setResult(87.5);
		ee.setReleased(false);
		p.getExternalExaminations().add(ee);
		Achievement ach = new Achievement("olimpiada");
		ach.setDate(LocalDate.of(2021, 3, 1));
		ach.setDescription("laureat");
		// The lists on the pupil are filled in place through their getters, like the wards above.
		p.getAchivements().add(ach);
		Verdict v = new Verdict("orzeczenie");
		v.setDate(LocalDate.of(2020, 1, 2));
		v.setBasis("art. 127");
		p.getVerdicts().add(v);
		// Non-ASCII text, here and in the city names, has to survive the UTF-8 bytes that write
		// produces.
		p.getExtendedProperties().put("klucz", "wartość");
		return p;
	}

	/**
	 * Apart from the two names and the empty birth place, every field keeps its default, so the
	 * round trip also covers pupils whose optional parts are absent.
	 */
	static SouPupil minimalPupil() {
		SouPupil p = new SouPupil("Ewa", "Nowak");
		// The reader always gives a birth place, with null parts when the attributes are absent.
		p.setBirthPlace(new BirthGeoLocalization(null, null, null, null));
		return p;
	}

	/**
	 * Drives the writer in the order openDocument, writePupil for each pupil, closeDocument, then
	 * returns the written text as UTF-8 bytes. The read test expects the fixed timestamp back as
	 * the date 2023-01-02 and the time "13:04:05".
	 */
	static byte[] write(SouXsdVersion version, ReadableSouPupil... pupils) {
		StringWriter out = new StringWriter();
		SouDocumentWriter writer = new SouDocumentStAXWriter(out);
		writer.openDocument("edukacja_PL", LocalDateTime.of(2023, 1, 2, 13, 4, 5), version);
		for (ReadableSouPupil p : pupils)
			writer.writePupil(p);
		writer.closeDocument();
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * openDocument reads the header before any pupil; the malformed-document test expects an
	 * unsupported version to fail already at this call.
	 */
	static SouDocumentReader open(byte[] doc) {
		SouDocumentReader reader = new SouDocumentStAXReader(new ByteArrayInputStream(doc));
		reader.openDocument();
		return reader;
	}

	@Test
	void writtenPupilsReadBackEqualInBothVersions() {
		// Loops over every enum constant, so each version in SouXsdVersion gets the same round
		// trip.
		for (SouXsdVersion version : SouXsdVersion.values()) {
			SouDocumentReader reader = open(write(version, fullPupil(), minimalPupil()));
			assertEquals("edukacja_PL", reader.getDataSourceName());
			assertEquals(LocalDate.of(2023, 1, 2), reader.getCreationDate());
			assertEquals("13:04:05", reader.getCreationTime());
			assertEquals(version, reader.getVersion());
			List<ReadableSouPupil> read = new ArrayList<>();
			// hasNextPupil is checked before each readPupil, and the loop stops after the two
			// written pupils.
			while (reader.hasNextPupil())
				read.add(reader.readPupil());
			reader.closeDocument();
			// List.of checks both order and content; any field the writer or the reader loses
			// makes the fresh builders' pupils unequal to those read back.
			assertEquals(List.of(fullPupil(), minimalPupil()), read);
		}
	}

	@Test
	void malformedDocumentThrowsReadException() {
		// The first %s is the schema version and the second is the pupil elements.
		String header = "<DANE><ZRODLO_DANYCH ktg='x' data='2023-01-02' czas='10:00:00' wersja_xsd='%s'/>%s</DANE>";
		assertThrows(SouReadException.class, () -> open(String.format(header, "3.00", "").getBytes()));
		// These two documents open without error, and the exception is expected only from
		// readPupil: once for a pupil without the nazwisko attribute, once for an unknown child
		// element.
		SouDocumentReader missingName = open(String.format(header, "2.00", "<UCZEN imie='a'/>").getBytes());
		assertThrows(SouReadException.class, missingName::readPupil);
		SouDocumentReader unknownChild = open(String.format(header, "2.00", "<UCZEN imie='a' nazwisko='b'><X/></UCZEN>").getBytes());
		assertThrows(SouReadException.class, unknownChild::readPupil);
	}

	@Test
	void validatorAcceptsWrittenDocumentsAndRejectsInvalidOnes() throws SouValidationException {
		// validate returns normally for valid input, so calling it is the whole check for each
		// version.
		for (SouXsdVersion version : SouXsdVersion.values())
			SouValidator.validate(write(version, fullPupil(), minimalPupil()));
		String valid = new String(write(SouXsdVersion.V_2_00, minimalPupil()), StandardCharsets.UTF_8);
		// Three variants of one valid document: an unknown child inside UCZEN, the value "nijaka"
		// for plec, and the version text changed to "3.00". The invalid text is passed as the
		// assertion message, so a failure shows which variant got through.
		for (String invalid : new String[] { valid.replace("</UCZEN>", "<X/></UCZEN>"),
				valid.replace("<UCZEN ", "<UCZEN plec=\"nijaka\" "), valid.replace("2.00", "3.00") })
			assertThrows(SouValidationException.class,
					() -> SouValidator.validate(invalid.getBytes(StandardCharsets.UTF_8)), invalid);
	}

	@Test
	void versionsAreFoundByTheirStrings() {
		assertEquals(SouXsdVersion.V_1_00, SouXsdVersion.forString("1.00"));
		assertEquals(SouXsdVersion.V_2_00, SouXsdVersion.forString("2.00"));
		// The lookup needs the exact string: "2.0" matches no version and gives null rather than
		// an exception.
		assertNull(SouXsdVersion.forString("2.0"));
	}

	@Test
	void pupilPeselIsParsedOnDemand() throws Exception {
		// With no PESEL set, the pupil reports it as unavailable and getPesel returns null; an
		// empty string is also treated as unavailable.
		SouPupil p = minimalPupil();
		assertFalse(p.isPeselAvailable());
		assertNull(p.getPesel());
		p.setPesel("");
		assertFalse(p.isPeselAvailable());
		// A string that is present but not valid makes getPesel throw
		// UnsupportedOperationException. The test still expects equals and hashCode to work on
		// such a pupil, and to match a twin built with the same string.
		p.setPesel("44051401358");
		assertTrue(p.isPeselAvailable());
		assertFalse(p.isPeselValid());
		assertThrows(UnsupportedOperationException.class, p::getPesel);
		SouPupil twin = minimalPupil();
		twin.setPesel("44051401358");
		assertEquals(twin, p);
		assertEquals(twin.hashCode(), p.hashCode());
		p.setPesel(PESEL);
		assertTrue(p.isPeselValid());
		assertEquals(Pesel.getValid(PESEL), p.getPesel());
		// setPesel also accepts the value Pesel.getAssumablyValid gives for "123", and the test
		// expects that call to be refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> p.setPesel(Pesel.getAssumablyValid("123")));
	}
}
