// Stores the single identity whose mail matches the account email, otherwise null.
def users = new IdentityLookup(openidm).queryByFieldValue('mail', keycloakAccount.email)
if (users.size() == 1) {
  execution.setVariable("identity", users[0])
} else {
  execution.setVariable("identity", null)
}
