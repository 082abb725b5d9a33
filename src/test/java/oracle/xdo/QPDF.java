package oracle.xdo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Runs qpdf --check, which .ci/run installs, on a PDF file and fails on any error or warning.
 */
public class QPDF
{
  public static void check(Path pdf, String... options) throws Exception
  {
    String[] cmd = new String[options.length + 3];
    cmd[0] = "qpdf";
    System.arraycopy(options, 0, cmd, 1, options.length);
    cmd[cmd.length - 2] = "--check";
    cmd[cmd.length - 1] = pdf.toString();
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, p.waitFor(), out);
    assertTrue(out.contains("No syntax or stream encoding errors found"), out);
  }
}
