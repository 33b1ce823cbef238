/*
 * Plain data holder for a document record with public fields; toString prints all four fields for
 * logging.
 */
package lormevik.com.libp.server.model;

public class PFDoc {

	public String uuid;
	public String filename;
	public Long id;
	public Long rdid;
	
	@Override
	public String toString() {
		return "PFDoc{" +
				"uuid='" + uuid + '\'' +
				", filename='" + filename + '\'' +
				", id=" + id +
				", rdid=" + rdid +
				'}';
	}
}
