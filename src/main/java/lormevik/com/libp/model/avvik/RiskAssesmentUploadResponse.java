/*
 * Carries one id and prints it from toString.
 */
package lormevik.com.libp.model.avvik;

public class RiskAssesmentUploadResponse {

    public Long id;

    @Override
    public String toString() {
        return "RiskAssesmentUploadResponse{" +
                "id=" + id +
                '}';
    }
}
