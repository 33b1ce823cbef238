/*
 * Lists the read states a procedure's recognitionStatus can hold; NOT_READ is the default.
 */
package lormevik.com.libp.model.avvik

enum class ProcedureReadState {
    READ,
    READ_AGAIN,
    NOT_READ
}
