// Stand-in for the Parse server's Facebook auth adapter: Facebook's Graph API (which checks the access token)
// can't be reached here. It takes the identity the app's Facebook login stand-in hands over ({id, access_token})
// and accepts it when both are present, so each new id signs up as a new Parse user and a known id logs in.
function validateAuthData(authData) {
  if (authData && authData.id && authData.access_token) {
    return Promise.resolve();
  }
  return Promise.reject(new Error('Facebook auth is invalid for this user.'));
}

function validateAppId() {
  return Promise.resolve();
}

module.exports = { validateAuthData, validateAppId };
