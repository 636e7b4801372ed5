/*
 * Checks SOU XML against the Sch_SOU.xsd schema stored beside this class. The byte-array overload
 * wraps the data in a stream and delegates to the stream overload. That overload builds the
 * schema, then a validator, then validates. Schema setup problems surface unchecked, while any
 * failure during validation becomes the checked SouValidationException.
 */
package pl.syledor.dynx.sou;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

public class SouValidator {
	
	/**
	 * Validate SOU XML data against XSD
	 * 
	 * @param souData SOU XML data to be validated
	 * @throws SouValidationException if the data does not conform to the XSD
	 */
	public static void validate(byte[] souData) throws SouValidationException {
		ByteArrayInputStream is = new ByteArrayInputStream(souData);
		validate(is);
	}
	
	
	/**
	 * Validate SOU XML data against XSD
	 * 
	 * @param is stream of SOU XML data to be validated
	 * @throws SouValidationException if the data does not conform to the XSD
	 */
	public static void validate(InputStream is) throws SouValidationException {
		StreamSource source = new StreamSource(is);
		Schema souXSDSchema;
		try {
			// The relative resource name resolves against this class's package. The schema is
			// rebuilt on every call.
			URL souXSDUrl = SouValidator.class.getResource("Sch_SOU.xsd");
			if (souXSDUrl == null) {
				throw new RuntimeException("Failed to obtain url for resource being SOU XSD file: Sch_SOU.xsd");
			}
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			souXSDSchema = factory.newSchema(souXSDUrl);
		} catch (Exception e) {
			// Setup failures stay unchecked, so a caught SouValidationException always concerns
			// the data itself.
			throw new RuntimeException("Failed to create XSD schema", e);
		}
		try {
			Validator validator = souXSDSchema.newValidator();
			// validated documents may not pull in external DTDs or schemas
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			validator.validate(source);
		} catch (Exception e) {
			// Parse and I/O errors are reported exactly like schema violations.
			throw new SouValidationException(e);
		}
	}
	

}
