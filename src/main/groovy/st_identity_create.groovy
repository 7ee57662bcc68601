// Builds an identity from the Keycloak account, gives it a generated user name, optionally links
// an organization, then creates it under that user name and stores it as the process variable
// identity.
def user = new Identity(openidm, [
    'givenName' : keycloakAccount.givenName,
    'sn' : keycloakAccount.lastName,
    'displayName' : keycloakAccount.givenName + " " + keycloakAccount.lastName,
    'mail' : keycloakAccount.email,
    'createdBy' : "cc-edugainaccount-create.bpmn/" + validatorUser.userName
  ])

def userName = user.buildUserName()
user['userName'] = userName

if (keycloakAccount.altOu != null) {
    def orgs = new OrganizationLookup(openidm).queryByFieldValue('unit', keycloakAccount.altOu)
    // Links only on exactly one match; zero or several units leave organization unset.
    if (orgs.size() == 1) {
        user['organization'] = ['_ref' : 'managed/organization/' + orgs[0].code]
    }
} else if (keycloakAccount.altUid != null) {
    def resedaAccount = new ResedaUser(openidm, keycloakAccount.altUid).get()
    if (resedaAccount != null && resedaAccount.ou != null) {
        // Keeps the text before the first "->", so an ou of "A->B" looks up unit "A".
        def codeUnit = resedaAccount.ou.split("->")[0]
        orgs = new OrganizationLookup(openidm).queryByFieldValue('unit', codeUnit)
        if (orgs.size() == 1) {
            user['organization'] = ['_ref' : 'managed/organization/' + orgs[0].code]
        }
    }
}

def created_identity = user.createWithId(userName)
execution.setVariable("identity", created_identity)
