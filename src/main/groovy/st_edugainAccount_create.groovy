// Creates an edugain-type account from the identity's user name and the Keycloak profile's names
// and email.
def user = new CCAccount(openidm, [
    userName: identity.userName,
    givenName: keycloakAccount.givenName,
    lastName: keycloakAccount.lastName,
    email: keycloakAccount.email,
    type: "edugain"
    ])

def edugainAccount = user.create()
// Saved as a process variable so later steps can read it.
execution.setVariable("edugainAccount", edugainAccount)
