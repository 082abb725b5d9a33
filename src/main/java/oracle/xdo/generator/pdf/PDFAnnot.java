package oracle.xdo.generator.pdf;

/**
 * Base of the annotation objects, which a page lists in its /Annots array.
 */
public abstract class PDFAnnot extends PDFObject
{
  public static final String RCS_ID = "$Header$";
}
