package oracle.xdo.generator.pdf;

/**
 * The alpha channel of an image: a gray image, given by setGrayData, that the image names in its
 * /SMask.
 */
public class PDFSoftMaskImage extends PDFImage
{
  public static final String RCS_ID = "$Header$";

  public PDFSoftMaskImage(int objNo, int genNo, int width, int height)
  {
    super(objNo, genNo, null, width, height, 1);
  }
}
