/*
 * Records the starting user as validator, then loads the Keycloak account and raises a BPMN error
 * if it is missing, has no email, or shares its email with an existing account.
 */
import org.activiti.engine.delegate.BpmnError

/*
 * Initializes workflow
 */
 
init()

def validatorUser = new Identity(openidm, startUserId).get()
if (validatorUser != null) {
	// store validator in a variable to use in notify
	execution.setVariable('validatorUser', validatorUser)
} else {
	// fall back to a minimal record holding only the user name
	execution.setVariable('validatorUser', [userName: startUserId])
}

def keycloakAccount = new KeycloakAccount(openidm, keycloakAccountid).get()
if (keycloakAccount == null) {
	throw new BpmnError('notFound')
}
if (keycloakAccount.email == null) {
	throw new BpmnError('noEmail')
}
def users = new CCAccountLookup(openidm).queryByFieldValue('email', keycloakAccount.email)
// Any match aborts, so only an unused email lets the workflow continue.
if (users.size() > 0) {
	throw new BpmnError('IDMEmailExists')
}

execution.setVariable('subject', keycloakAccount.uid)
execution.setVariable('keycloakAccount', keycloakAccount)
