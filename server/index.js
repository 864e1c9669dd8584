// The app's Parse server: parse-server on the local PostgreSQL, files on local disk, listening on 127.0.0.1.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = Number(process.env.PARSE_PORT || 1337);
const serverURL = `http://127.0.0.1:${port}/parse`;
const masterKey = process.env.PARSE_MASTER_KEY || 'local-master-key';

async function main() {
  const server = new ParseServer({
    databaseURI: process.env.DATABASE_URI || 'postgres://telvonia:telvonia@127.0.0.1:5432/telvonia',
    appId: 'YOUR_PARSE_APPLICATION_ID',
    masterKey,
    masterKeyIps: ['127.0.0.1', '::1'],
    serverURL,
    // the app creates its classes (UserDetail, Membership, the table_* classes ...) from the client
    allowClientClassCreation: true,
    // the synced table_* rows carry the local row id in a column named `id`, which parse-server refuses on create
    // unless custom object ids are allowed (the app never sends an objectId of its own)
    allowCustomObjectId: true,
    filesAdapter: new FSFilesAdapter({ filesSubDirectory: path.join(__dirname, 'data', 'files') }),
    // PostgreSQL refuses a query on a column no row has written yet: the classes and the fields the app queries
    // on are made at start (clients may still add fields); every class is open to the app as before (clp.json)
    schema: {
      definitions: require('./schema.json').map((c) => ({ ...c, classLevelPermissions: require('./clp.json') })),
      strict: false,
      lockSchemas: false,
    },
    // Facebook sign-in can't be reached from here: a stand-in adapter (stubs/parse-server) takes its place
    auth: { facebook: { module: path.join(__dirname, '..', 'stubs', 'parse-server', 'facebook-auth.js') } },
    logLevel: process.env.PARSE_LOG_LEVEL || 'warn',
  });
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  app.listen(port, '127.0.0.1', async () => {
    // the defined classes come out of the migration with addField closed, whatever clp.json says: opened again
    // here, so the app adds its columns (field_name, ...) from the client as before
    for (const { className } of require('./schema.json')) {
      await fetch(`${serverURL}/schemas/${className}`, {
        method: 'PUT',
        headers: { 'X-Parse-Application-Id': 'YOUR_PARSE_APPLICATION_ID', 'X-Parse-Master-Key': masterKey, 'Content-Type': 'application/json' },
        body: JSON.stringify({ classLevelPermissions: require('./clp.json') }),
      });
    }
    console.log(`parse-server listening on ${serverURL}`);
  });
}

main().catch((e) => { console.error(e); process.exit(1); });
