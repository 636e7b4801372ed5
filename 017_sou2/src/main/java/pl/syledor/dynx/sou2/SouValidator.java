/*
 * Validates SOU XML against the Sch_SOU.xsd schema stored beside this class. The byte-array form
 * wraps the data in a stream and hands it to the stream form, which builds a new schema on every
 * call. If the schema is missing or cannot be parsed, an unchecked RuntimeException is thrown. Any
 * failure while validating the document itself is wrapped in the checked SouValidationException.
 */
package pl.syledor.dynx.sou2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

public class SouValidator {

	public static void validate(byte[] souData) throws SouValidationException {
		InputStream is = new ByteArrayInputStream(souData);
		validate(is);
	}
	
	public static void validate(InputStream is) throws SouValidationException {
		StreamSource source = new StreamSource(is);

		Schema souXSDSchema;
		try {
			// The name is relative, so it is resolved within this class's package on the
			// classpath.
			URL souXSDUrl = SouValidator.class.getResource("Sch_SOU.xsd");
			if (souXSDUrl == null)
				throw new RuntimeException("Failed to obtain url for resource being SOU XSD file: Sch_SOU.xsd");

			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			souXSDSchema = schemaFactory.newSchema(souXSDUrl);

		} catch (Exception e) {
			throw new RuntimeException("Failed to create XSD schema", e);
		}

		try {
			Validator validator = souXSDSchema.newValidator();
			// Validated documents must not pull in external DTDs or entities
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.validate(source);
		} catch (Exception e) {
			throw new SouValidationException(e);
		}
	}
}
