/*
 * Holds the source path and the DTO class used to fill one nested-DTO field.
 */
package pl.syledor.dynx.dto.assembler;

class DtoExtractionDescription {

	String srcPath;
	Class<?> dtoClass;
	
	DtoExtractionDescription(String srcPath, Class<?> dtoClass){
		this.srcPath = srcPath;
		this.dtoClass = dtoClass;
	}
	
}
