/*
 * Round-trips pupils through the SOU XML writer and reader, checks the validator and the XSD
 * version lookup, and covers how SouPupil handles its PESEL. The helpers fill every field of a
 * pupil, including schools, marks, examinations, achievements, verdicts and extended properties,
 * so equality after reading shows that nothing was lost or changed. Writing runs openDocument,
 * writePupil for each pupil and closeDocument, and closing with no pupil is refused. Reading
 * mirrors this with openDocument, a hasNextPupil and readPupil loop, and closeDocument.
 */
package pl.syledor.dynx.sou;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.syledor.dynx.person.Pesel;
import pl.syledor.dynx.person.Sex;
import pl.syledor.dynx.sou.ReadableFinalMark.FinalMarkType;
import pl.syledor.dynx.sou.ReadableFinalMark.SubjectType;
import pl.syledor.dynx.sou.ReadableSchool.PublicStatus;
import pl.syledor.dynx.sou.ReadableSchool.PupilsAgeGroup;
import pl.syledor.dynx.sou.beans.*;

class SouDocumentTest {

	private static final String PESEL = "44051401359";

	/**
	 * Fills every address field, so a field dropped by the writer or reader would break equality;
	 * the city also feeds the locative and the administrative names.
	 */
	private static AdministrativeAddress address(String city) {
		AdministrativeAddress a = new AdministrativeAddress();
		a.setType(ReadableAdministrativeAddress.Type.PERMANENT);
		a.setCity(city); a.setCityLocative(city + "iu"); a.setStreet("Długa"); a.setBuildingNo("1"); a.setFlatNo("2");
		a.setPostCode("00-001"); a.setPostOffice(city); a.setCommune(city); a.setPoviat(city); a.setVoivodship("mazowieckie");
		a.setCountry("Polska"); a.setPhoneNo("123"); a.setEmail("a@b.pl");
		return a;
	}

	/**
	 * Generic so that CurrentSchool and plain School go through the same filling and keep their
	 * own type.
	 */
	private static <S extends School> S school(S s, String name) {
		s.setShortName("SP1"); s.setName(name); s.setNumber("1"); s.setPatron("Kopernik"); s.setRegon("123456789");
		s.setAddress(address("Radom"));
		return s;
	}

	private static PlaceInSchool place(ReadablePlaceInSchool.Status status) {
		PlaceInSchool p = new PlaceInSchool(status);
		// Every field is set, for the same reason as in address.
		p.setClassLevel(3); p.setSymbol("a"); p.setSchoolYear(2019); p.setNumberInRegister(12); p.setProfile("ogólny"); p.setNumberInPupilsBook(7);
		return p;
	}

	/**
	 * The PESEL is a parameter so that one pupil can carry an empty one.
	 */
	private static SouPupil pupil(String firstName, Sex sex, String pesel) {
		SouPupil p = new SouPupil(firstName, "Kowalski", sex, LocalDate.of(2008, 5, 14));
		p.setMiddleName("Maria"); p.setFamilySurname("Nowak"); p.setPesel(pesel); p.setPolishCitizen(true); p.setEUCitizen(true);
		p.setBirthPlace(new BirthGeoLocalization("Łódź", "Łodzi", "łódzkie", "Polska"));
		p.setCurrentAddress(address("Warszawa"));
		FamilyEnvironment family = new FamilyEnvironment("miasto");
		family.setOrphan(true);
		Ward ward = new Ward("Ewa", "Kowalska", Sex.FEMALE);
		ward.setDegreeOfRelationship("matka"); ward.setCurator(true); ward.setEducationDegree("wyższe"); ward.setProfession("lekarz");
		ward.setCurrentAddress(address("Kraków"));
		family.getWards().add(ward);
		p.setFamilyEnvironment(family);
		CurrentSchool current = school(new CurrentSchool(ReadableSchool.Type.PRIMARY, PupilsAgeGroup.CHILDREN_YOUTH, PublicStatus.PUBLIC), "Szkoła Podstawowa");
		current.setPlaceInSchool(place(ReadablePlaceInSchool.Status.PUPIL));
		// Two marks of different subject and mark types: a scale mark with a value and a name, and
		// a behavior mark with a name only and the individual plan flag.
		MarksSheet sheet = new MarksSheet(2018, 2, ReadableMarksSheet.Promotion.PROMOTED_WITH_DISTINCTION, LocalDate.of(2019, 6, 20));
		FinalMark math = new FinalMark(SubjectType.GENERAL_SUBJECT, FinalMarkType.SCALE);
		math.setSubjectName("matematyka"); math.setObligatorySubject(true); math.setFinalMarkValue(5); math.setFinalMarkName("bardzo dobry");
		FinalMark behavior = new FinalMark(SubjectType.BEHAVIOR, FinalMarkType.BEHAVIOR_SCALE);
		behavior.setSubjectName("zachowanie"); behavior.setFinalMarkName("wzorowe"); behavior.setIndividualPlan(true);
		sheet.getFinalMarks().add(math);
		sheet.getFinalMarks().add(behavior);
		current.getMarksSheets().add(sheet);
		p.setCurrentSchool(current);
		p.setDistrictSchool(school(new School(ReadableSchool.Type.PRIMARY, PupilsAgeGroup.CHILDREN_YOUTH, PublicStatus.NOT_PUBLIC), "Obwodowa"));
		// NewSchool copies the filled School and then gets its own place with status TRANSFERRED.
		NewSchool next = new NewSchool(school(new School(ReadableSchool.Type.GYMNASIUM, PupilsAgeGroup.ADULTS, PublicStatus.NOT_PUBLIC_WITH_PUBLIC_RIGHTS), "Gimnazjum"));
		next.setPlaceInSchool(place(ReadablePlaceInSchool.Status.TRANSFERRED));
		p.setNewSchool(next);
		ExternalExamination exam = new ExternalExamination("sprawdzian", 85.5, LocalDate.of(2019, 4, 10));
		exam.setCertificateId("C-1");
		// A second examination with score 0 and the released field set, next to one with a score,
		// so both forms are written and read.
		ExternalExamination released = new ExternalExamination("język", 0, LocalDate.of(2019, 4, 11));
		released.setCertificateId("C-2");
		released.setReleased(100);
		p.getExternalExaminations().add(exam);
		p.getExternalExaminations().add(released);
		Achievement achievement = new Achievement(LocalDate.of(2019, 3, 1));
		achievement.setType("konkurs"); achievement.setDescription("I miejsce");
		p.getAchivements().add(achievement);
		p.getVerdicts().add(new Verdict("dysleksja", "art. 1", LocalDate.of(2017, 1, 2)));
		p.getExtendedProperties().put("klucz", "wartość");
		return p;
	}

	private static byte[] write(SouPupil... pupils) {
		StringWriter out = new StringWriter();
		SouDocumentStAXWriter writer = new SouDocumentStAXWriter(out);
		// A fixed creation instant, so the reader test can check the date and the time string
		// exactly.
		writer.openDocument("dziennik", LocalDateTime.of(2020, 9, 1, 8, 30, 5), SouXsdVersion.V_1_00);
		for (SouPupil pupil : pupils) {
			writer.writePupil(pupil);
		}
		writer.closeDocument();
		// The writer fills a StringWriter, and the text is turned into UTF-8 bytes for the reader.
		return out.toString().getBytes(UTF_8);
	}

	private static SouDocumentStAXReader reader(String document) {
		return new SouDocumentStAXReader(new ByteArrayInputStream(document.getBytes(UTF_8)));
	}

	@Test
	void writtenPupilsAreReadBackEqual() {
		// The second pupil has an empty PESEL, which checks that an absent number survives the
		// round trip.
		List<SouPupil> written = List.of(pupil("Jan", Sex.MALE, PESEL), pupil("Anna", Sex.FEMALE, ""));
		SouDocumentStAXReader reader = new SouDocumentStAXReader(new ByteArrayInputStream(write(written.toArray(new SouPupil[0]))));
		reader.openDocument();
		assertEquals("dziennik", reader.getDataSourceName());
		assertEquals(LocalDate.of(2020, 9, 1), reader.getCreationDate());
		// The time comes back as an HH:mm:ss string, while the date is a LocalDate.
		assertEquals("08:30:05", reader.getCreationTime());
		assertEquals(SouXsdVersion.V_1_00, reader.getVersion());
		List<ReadableSouPupil> read = new ArrayList<>();
		while (reader.hasNextPupil()) {
			read.add(reader.readPupil());
		}
		reader.closeDocument();
		// Compares the written beans with the ones read back, which relies on the equality of
		// every bean comparing all of its fields.
		assertEquals(written, read);
	}

	@Test
	void closingWithoutPupilIsRefused() {
		SouDocumentStAXWriter writer = new SouDocumentStAXWriter(new StringWriter());
		writer.openDocument("dziennik", SouXsdVersion.V_1_00);
		assertThrows(SouWriteException.class, writer::closeDocument);
	}

	@Test
	void malformedDocumentIsRejected() {
		String document = new String(write(pupil("Jan", Sex.MALE, PESEL)), UTF_8);
		// An unknown version value fails already in openDocument, while an unknown element before
		// the achievement passes openDocument and hasNextPupil and fails only in readPupil.
		assertThrows(SouReadException.class, () -> reader(document.replace("\"1.00\"", "\"9.99\"")).openDocument());
		SouDocumentStAXReader reader = reader(document.replace("<OSIAGNIECIE", "<NIEZNANY/><OSIAGNIECIE"));
		reader.openDocument();
		assertTrue(reader.hasNextPupil());
		assertThrows(SouReadException.class, reader::readPupil);
	}

	@Test
	void validatorAcceptsWrittenDocumentAndRejectsInvalidOne() throws SouValidationException {
		String document = new String(write(pupil("Jan", Sex.MALE, PESEL)), UTF_8);
		SouValidator.validate(document.getBytes(UTF_8));
		assertThrows(SouValidationException.class, () -> SouValidator.validate(document.replace("<OSIAGNIECIE", "<NIEZNANY/><OSIAGNIECIE").getBytes(UTF_8)));
		// Schema checks: an extra element and the sex value "m" in place of "męska" are both
		// invalid.
		assertThrows(SouValidationException.class, () -> SouValidator.validate(document.replace("plec=\"męska\"", "plec=\"m\"").getBytes(UTF_8)));
	}

	@Test
	void xsdVersionIsFoundByExactString() {
		assertEquals(SouXsdVersion.V_1_00, SouXsdVersion.forString("1.00"));
		// Lookup uses the exact string, so "1.0" gives null and not V_1_00.
		assertNull(SouXsdVersion.forString("1.0"));
	}

	@Test
	void peselIsParsedOnDemand() throws Exception {
		SouPupil pupil = new SouPupil(Sex.MALE, LocalDate.of(1944, 5, 14));
		pupil.setPesel(PESEL);
		assertTrue(pupil.isPeselValid());
		assertEquals(PESEL, pupil.getPesel().toString());
		// A PESEL with a wrong control digit can still be stored as text; isPeselValid then turns
		// false and getPesel throws UnsupportedOperationException.
		pupil.setPesel("44051401358");
		assertFalse(pupil.isPeselValid());
		assertThrows(UnsupportedOperationException.class, pupil::getPesel);
		SouPupil twin = new SouPupil(Sex.MALE, LocalDate.of(1944, 5, 14));
		twin.setPesel("44051401358");
		// hashCode does not fail on an invalid PESEL and gives equal values for equal text.
		assertEquals(twin.hashCode(), pupil.hashCode());
		// Empty text counts as no PESEL: it is not available and getPesel returns null.
		pupil.setPesel("");
		assertFalse(pupil.isPeselAvailable());
		assertNull(pupil.getPesel());
		pupil.setPesel(Pesel.getValid(PESEL));
		assertEquals(PESEL, pupil.getPeselString());
		// Setting a Pesel object that fails validation is refused with IllegalArgumentException,
		// unlike setting the same digits as text.
		assertThrows(IllegalArgumentException.class, () -> pupil.setPesel(Pesel.getAssumablyValid("44051401358")));
	}
}
